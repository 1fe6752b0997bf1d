/*
 * Lays out a numeric keypad on an absolute grid four cells wide and five tall. The entry field and
 * a fixed unit label fill the top row, digits, dot and X fill the left three columns below, and
 * tall confirm and cancel buttons fill the right column. Each key button is built with a reference
 * to the entry field. Confirm adds the typed text to mJsonObject as "length", sends it with
 * SetSelection and leaves QuestionNext pending on idraw.instance. Cancel and any failure clear the
 * pending command and send Quit, and both paths hide the keypad and show the command layout again.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import org.json.JSONObject;

public class IDrawInput extends AbsoluteLayout{
    IDrawInputButton num1;
    IDrawInputButton num2;
    IDrawInputButton num3;
    IDrawInputButton num4;
    IDrawInputButton num5;
    IDrawInputButton num6;
    IDrawInputButton num7;
    IDrawInputButton num8;
    IDrawInputButton num9;
    IDrawInputButton num0;
    IDrawInputButton dot;
    IDrawInputButton x;
    IDrawInputRawButton ok, cancel;
    Button unit;
    IDrawInputEdit input;
    IDrawInput(Activity activity, int width, int height){
        super(activity);
        // 4dp is taken off the width before the grid is built. At density 3, a width of 1080
        // becomes 1068, which gives 267 px cells.
        width -= idraw.dp2px(idraw.mMainActivity, 4);
        InitlizeControl(activity, width, height);
        this.setBackgroundColor(0xffb6b6b6);
    }

    void setContent(String content){
        input.setText(content);
        input.selectAll();
    }

    void InitlizeControl(Activity activity, int width, int height){
        input = new IDrawInputEdit(activity);
        num1 = new IDrawInputButton(input, activity);
        num2 = new IDrawInputButton(input, activity);
        num3 = new IDrawInputButton(input, activity);
        num4 = new IDrawInputButton(input, activity);
        num5 = new IDrawInputButton(input, activity);
        num6 = new IDrawInputButton(input, activity);
        num7 = new IDrawInputButton(input, activity);
        num8 = new IDrawInputButton(input, activity);
        num9 = new IDrawInputButton(input, activity);
        num0 = new IDrawInputButton(input, activity);
        dot = new IDrawInputButton(input, activity);
        x = new IDrawInputButton(input, activity);

        ok = new IDrawInputRawButton(activity);
        cancel = new IDrawInputRawButton(activity);

        unit = new Button(activity);
        unit.setBackground(null);

        // Integer division drops the remainder. A height of 801 gives 160 px rows, leaving 1 px
        // unused at the bottom.
        int cell_width = width / 4;
        int cell_height = height / 5;

        AbsoluteLayout.LayoutParams param_input = new AbsoluteLayout.LayoutParams(cell_width * 3, cell_height, 0, 0);
        addView(input, param_input);
        input.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        input.requestFocus();
        input.setSingleLine();

        // Starts the field at "0" with the whole text selected.
        setContent("0");

        Window wd = activity.getWindow();
        // This sets the soft input mode of the activity's whole window, not just this view, so the
        // on-screen keys are the only input.
        wd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        AbsoluteLayout.LayoutParams param1 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, 0, cell_height * 1);
        addView(num1, param1);
        num1.setText("1");

        AbsoluteLayout.LayoutParams param2 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 1, cell_height * 1);
        addView(num2, param2);
        num2.setText("2");

        AbsoluteLayout.LayoutParams param3 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 2, cell_height * 1);
        addView(num3, param3);
        num3.setText("3");

        AbsoluteLayout.LayoutParams param4 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, 0, cell_height * 2);
        addView(num4, param4);
        num4.setText("4");

        AbsoluteLayout.LayoutParams param5 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 1, cell_height * 2);
        addView(num5, param5);
        num5.setText("5");

        AbsoluteLayout.LayoutParams param6 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 2, cell_height * 2);
        addView(num6, param6);
        num6.setText("6");

        AbsoluteLayout.LayoutParams param7 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, 0, cell_height * 3);
        addView(num7, param7);
        num7.setText("7");

        AbsoluteLayout.LayoutParams param8 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 1, cell_height * 3);
        addView(num8, param8);
        num8.setText("8");

        AbsoluteLayout.LayoutParams param9 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 2, cell_height * 3);
        addView(num9, param9);
        num9.setText("9");

        AbsoluteLayout.LayoutParams param_dot = new AbsoluteLayout.LayoutParams(cell_width, cell_height, 0, cell_height * 4);
        addView(dot, param_dot);
        dot.setText(".");

        AbsoluteLayout.LayoutParams param0 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 1, cell_height * 4);
        addView(num0, param0);
        num0.setText("0");

        AbsoluteLayout.LayoutParams param_x = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 2, cell_height * 4);
        addView(x, param_x);
        x.setText("X");

        AbsoluteLayout.LayoutParams param11 = new AbsoluteLayout.LayoutParams(cell_width, cell_height, cell_width * 3, 0);
        addView(unit, param11);
        unit.setText("毫米");

        // Confirm and cancel each span two rows of the right column, rows one and two and rows
        // three and four.
        AbsoluteLayout.LayoutParams param12 = new AbsoluteLayout.LayoutParams(cell_width, cell_height * 2, cell_width * 3, cell_height * 1);
        addView(ok, param12);
        ok.setText("确定");

        AbsoluteLayout.LayoutParams param13 = new AbsoluteLayout.LayoutParams(cell_width, cell_height * 2, cell_width * 3, cell_height * 3);
        addView(cancel, param13);
        cancel.setText("取消");


        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The layouts are switched back before anything that can throw. If the put or
                    // ygCmd fails, the catch finds the keypad already hidden, and quit repeats the
                    // hiding and sends Quit.
                    idraw.instance.mMainActivity.mCommandLayout.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                    // Adds the typed text as a string, for example "length":"2000", whereas
                    // doModifyDimension sends 2000 as a number.
                    mJsonObject.put("length", input.getText().toString());
                    idraw.instance.mView.ygCmd("SetSelection", mJsonObject.toString());
                    // Leaves a pending command on idraw.instance for other code to read. quit
                    // clears the same two fields.
                    idraw.instance.command = "QuestionNext";
                    idraw.instance.json = "";

                }catch (Exception e){quit();}
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
    }
    /**
     * Set by the caller before confirm is pressed. If it is null, the put throws and the catch
     * runs quit instead of sending SetSelection.
     */
    JSONObject mJsonObject;
    void quit(){
        idraw.instance.command = "";
        idraw.instance.json = "";
        idraw.instance.mMainActivity.mCommandLayout.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
        idraw.mView.ygCmd("Quit", "");
    }
}
