/*
 * Shows one YgView as the whole screen, logs the touch actions that reach the activity, and passes
 * resume and pause on to the view so it follows the activity's lifecycle.
 */
package com.landelin.ygtool;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;

import com.landelin.ygtool.sdk.amountroom.YgView;
import com.landelin.ygtool.util.Logger;

public class MainActivity extends AppCompatActivity {

    private YgView ygView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logErrorMessage("MainActivity","onCreate");
        Log.i("TAG","Main  ==============================================:" + Thread.currentThread().getId());
        // The view is created before setContentView and kept in a field, because onResume and
        // onPause call it later.
        ygView = new YgView(this);
        setContentView(ygView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event){
        // This activity method sees only touches that no view consumed; returning true marks every
        // action as handled, including those that fall to the default branch, and ACTION_UP logs
        // an empty message.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                Log.i("=ACTION", "DOWN");
                break;
            case MotionEvent.ACTION_CANCEL :
                Log.i("=ACTION", "CANCEL");
                break;
            case MotionEvent.ACTION_UP :
                Log.i("=ACTION", "");
                break;
            case MotionEvent.ACTION_MOVE :
                Log.i("=ACTION", "MOVE");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 视图绑定生命周期相关的函数
     */

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so ygView is set by the time this is called.
        ygView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ygView.onPause();
    }

}
