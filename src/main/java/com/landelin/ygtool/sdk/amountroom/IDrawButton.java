/*
 * Defines a borderless Button that a caller configures into one of several roles: sending a
 * command name and JSON text to idraw.mView.ygCmd on click, starting another Activity, opening one
 * of the IDrawActivity screens, or swapping the main activity's content layout. Each do* method
 * sets the label, makes the button visible and installs a new click listener, so a second do* call
 * on the same button replaces the first role. Every click handler goes through the static
 * idraw.mView, idraw.instance and idraw.mMainActivity, which must be set before the first click.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class IDrawButton extends Button
{
    IDrawButton(Context context)
    {
        super(context);
        // Removing the default background leaves only the text, so the button looks like a plain
        // label until a subclass draws something.
        this.setBackground(null);
    }

    /**
     * Works only after the button has been added to a LinearLayout. Before that getLayoutParams()
     * returns null and the call does nothing, and params from another layout type fail the cast.
     */
    void setLayoutWidth(int width)
    {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)getLayoutParams();
        if (param != null)
        {
            param.width = width;
            setLayoutParams(param);
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout, while gone() frees that space so
     * neighbouring views move in.
     */
    void hide()
    {
        setVisibility(INVISIBLE);
    }

    void show()
    {
        setVisibility(VISIBLE);
    }

    void gone()
    {
        setVisibility(GONE);
    }

    /**
     * The click listener reads these fields at click time rather than capturing the addCommand
     * arguments, so reassigning them later changes what the next click sends.
     */
    public String command = "";
    public String json = "";

    void addCommand(String text, String command, String json)
    {
        setText(text);
        this.command = command;
        this.json = json;
        show();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                idraw.mView.ygCmd(IDrawButton.this.command, IDrawButton.this.json);
            }
        });
    }

    void doRedo()
    {
        addCommand("重做", "Redo", "");
    }

    void doUndo()
    {
        addCommand("撤销", "Undo", "");
    }

    void doInsertDoor()
    {
        // The payload is passed to ygCmd as one literal string, and the receiver parses it. Values
        // such as length 1000, width 400 and height 1800 go through unchanged.
        addCommand("插入门", "Insert", "{\"type\":\"door\", \"label\":\"example-门\", \"description\":\"\", \"plan\":\"http://demo.example/api/uploads/assembly/photo/sample.json\", \"elevation\":\"http://demo.example/api/uploads/assembly/photo/sample.json\", \"bottom-height\":0.2, \"length\": 1000, \"width\": 400, \"height\": 1800, \"depth\":0, \"open-in\":1, \"open-left\":1, \"display-mode\":1}");
    }

    void doInsertBlock()
    {
        // Same payload as doInsertDoor except for the type value and an empty label.
        addCommand("插入块", "Insert", "{\"type\":\"xxxx\", \"label\":\"\", \"description\":\"\", \"plan\":\"http://demo.example/api/uploads/assembly/photo/sample.json\", \"elevation\":\"http://demo.example/api/uploads/assembly/photo/sample.json\", \"bottom-height\":0.2, \"length\": 1000, \"width\": 400, \"height\": 1800, \"depth\":0, \"open-in\":1, \"open-left\":1, \"display-mode\":1}");
    }

    void doInsertSwitch()
    {
        addCommand("插入开关", "Insert", "{\"type\":\"switch\", \"label\":\"land-socket\", \"description\":\"beautiful window\", \"plan\":\"ignore\", \"elevation\":\"switch\", \"length\": 400, \"width\": 400, \"height\": 120,\"bottom-height\":600, \"depth\":0}");
    }

    void doModifyDimension()
    {
        // Sends a fixed length of 2000 as a JSON number. IDrawInput's confirm button sends the
        // same SetSelection command with a typed length.
        addCommand("修改标注", "SetSelection", "{\"length\":2000}");
    }

    void doFinish()
    {
        addCommand("完成", "Quit", "");
    }
    void doEnterRoomEditView(){addCommand("编辑图", "EnterRoomEditView", "");}

    void doEnterRoomExpansionView(){addCommand("展开图", "EnterExpansionView", "");}

    void doSave(){addCommand("保存", "SaveToJson", "");}

    /**
     * mJsonBuffer is copied into json when doLoad runs, not at click time, so a later change to
     * the buffer is not loaded unless doLoad is called again.
     */
    void doLoad(){addCommand("加载", "LoadFromJson", idraw.mView.mJsonBuffer);}

    void doSwitchActivity(String text, Class<?> cls, int enter_anim, int leave_anim)
    {
        setText(text);
        show();
        // The target class is stored as the view tag and read back from the clicked view inside
        // the listener.
        setTag(cls);
        // The animation ids are shared on idraw.instance; each click sets them again to this
        // button's own ids. Only the enter id reaches overridePendingTransition; the
        // exit animation is always 0.
        idraw.instance.enterActivityId = enter_anim;
        idraw.instance.leaveActivityId = leave_anim;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Class cls = (Class)v.getTag();
                idraw.instance.enterActivityId = enter_anim;
                idraw.instance.leaveActivityId = leave_anim;
                Intent it = new Intent();
                it.setClass(idraw.mMainActivity, cls);
                idraw.mMainActivity.startActivity(it);
                idraw.mMainActivity.overridePendingTransition(idraw.instance.enterActivityId, 0);
            }
        });
    }

    /**
     * Runs the same start sequence as the doSwitchActivity click handler at once, with no button
     * involved, and also records both animation ids on idraw.instance.
     */
    static void directSwitchActivity(Class<?> cls, int enter_anim, int leave_anim) {
        idraw.instance.enterActivityId = enter_anim;
        idraw.instance.leaveActivityId = leave_anim;
        Intent it = new Intent();
        it.setClass(idraw.mMainActivity, cls);
        idraw.mMainActivity.startActivity(it);
        idraw.mMainActivity.overridePendingTransition(idraw.instance.enterActivityId, 0);
    }

    void doCallActivity(String text, String command)
    {
        setText(text);
        show();
        this.command = command;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A command string that matches none of these names falls through every branch,
                // and the click does nothing.
                if (IDrawButton.this.command.equals("CallInsertObjectActivity")){
                    IDrawActivity.CallInsertObjectActivity(idraw.mMainActivity);
                }else if (IDrawButton.this.command.equals("CallInsertRoomActivity")){
                    IDrawActivity.CallInsertRoomActivity(idraw.mMainActivity);
                }else if (IDrawButton.this.command.equals("CallEditSelectionActivity")){
                    IDrawActivity.CallEditSelectionActivity(idraw.mMainActivity);
                }else if(IDrawButton.this.command.equals("CallMakeStatisticsActivity")){
                    // The engine is asked whether the room data is empty first. If it is, a text
                    // callback shows a message instead of opening the statistics screen.
                    boolean empty = idraw.instance.ygCmd("SystemIsEmpty", "");
                    if(empty){
                        idraw.instance.ygShowTextCallback("房间为空");
                    }else{
                        IDrawActivity.CallMakeStatistics(idraw.mMainActivity);
                    }
                }
            }
        });
    }

    void doSwitchContent(int layout)
    {
        setText("页面切换");
        setVisibility(View.VISIBLE);
        // The layout resource id is boxed into the tag and unboxed on click. setContentView then
        // replaces the main activity's whole content view with that layout.
        setTag(layout);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int layout = (int)v.getTag();
                idraw.mMainActivity.setContentView(layout);
            }
        });
    }
}
