/*
 * A location confirmation dialog that reports the user's yes or no to a callback and, when the
 * checkbox is ticked, also saves that answer in SharedPreferences supplied by the caller. The
 * constructor builds a near full-width window and wires both buttons to onClick in this class.
 * onClick saves the preference first, then notifies the listener, then dismisses.
 */
package com.telsabex.base.pub;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.telsabex.base.R;

/**
 * 类描述：确定定位   <br>
 */
public class DetermineLocationDialog extends Dialog implements View.OnClickListener {

    private Button bt_dialog_ok, bt_dialog_cancel;
    private CheckBox checkBox1;
    private Context context;
    //下面的变量是接口回调的主要参数，定义事件监听器,外部调用要实现此监听器
    private MySearchListener listener;
    /**
     * onClick clears every entry in this store before writing, so any other keys in it are lost
     * once the box is ticked.
     */
    private SharedPreferences preDetermineLocation;

    public DetermineLocationDialog(Context context, MySearchListener listener, SharedPreferences preDetermineLocation) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.preDetermineLocation = preDetermineLocation;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.eynb_determine_location_dialog);

        // 为获取屏幕宽、高
        android.view.WindowManager manager = getWindow().getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sets the dialog to 95% of the display width, truncated by the int cast; for example, a
        // 1080-pixel-wide display gives 1026.
        p.width = (int) (display.getWidth() * 0.95);
        Window window = getWindow();
        // Swaps the default window background for a transparent colour, so only what the inflated
        // layout draws is visible.
        window.setBackgroundDrawableResource(R.color.eynb_transparent);
        window.setAttributes(p);

        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);

        bt_dialog_ok = (Button) findViewById(R.id.bt_dialog_ok);
        bt_dialog_ok.setOnClickListener(this);
        bt_dialog_cancel = (Button) findViewById(R.id.bt_dialog_cancel);
        bt_dialog_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_dialog_ok:
                // The choice is saved only when the box is ticked, but the listener is told either
                // way. commit writes synchronously, so the value is stored before the callback
                // runs, and it is kept as the string "true", not a boolean.
                if(checkBox1.isChecked()){
                    SharedPreferences.Editor feedEditor = preDetermineLocation.edit();
                    feedEditor.clear();//清除SharedPreferences里所有数据
                    feedEditor.putString("isDetermine", "true");
                    feedEditor.commit();
                }

                listener.mySearchListener("true");

                dismiss();
                break;
            case R.id.bt_dialog_cancel:
                // Mirrors the OK branch with "false", so whenever the box is ticked the stored
                // value and the callback argument match.
                if(checkBox1.isChecked()){
                    SharedPreferences.Editor feedEditor = preDetermineLocation.edit();
                    feedEditor.clear();//清除SharedPreferences里所有数据
                    feedEditor.putString("isDetermine", "false");
                    feedEditor.commit();
                }

                listener.mySearchListener("false");

                dismiss();
                break;
            default:
                break;
        }
    }
}
