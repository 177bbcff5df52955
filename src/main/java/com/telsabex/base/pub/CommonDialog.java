/*
 * A reusable message dialog with a title, a message body and OK and Cancel buttons whose text and
 * visibility the caller sets after construction. The constructor inflates the layout and routes
 * both buttons to one ClickListener kept in a field. The buttons never dismiss the dialog
 * themselves; that is left to the listener.
 */
package com.telsabex.base.pub;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telsabex.base.R;

/**
 * 类描述：全局通用Dialog    <br>
 */
public class CommonDialog extends Dialog {

    private TextView tv_message_tittle, tv_dialog_message;
    private Button bt_dialog_ok, bt_dialog_cancel;
    private ClickListener okClicked;

    public CommonDialog(Context context) {
        super(context);
        // Window features have to be requested before setContentView below adds content, or the
        // platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(-1);
        // With outside touches and Back both disabled, the dialog closes only when code calls
        // dismiss or cancel, usually from the ClickListener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.eynb_common_dialog);
        tv_message_tittle = (TextView) findViewById(R.id.tv_message_tittle);
        tv_dialog_message = (TextView) findViewById(R.id.tv_dialog_message);

        bt_dialog_ok = (Button) findViewById(R.id.bt_dialog_ok);
        bt_dialog_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads okClicked with no null check, so setClickListener must have been called
                // before a button is tapped.
                okClicked.onOkClickListener();
            }
        });
        bt_dialog_cancel = (Button) findViewById(R.id.bt_dialog_cancel);
        bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                okClicked.onCancelClickListener();
            }
        });

    }

    /**
     * 设置提示消息标题
     */
    public void setMessagTittle(String message) {
        this.tv_message_tittle.setText(message);
    }

    /**
     * 设置提示消息内容
     */
    public void setMessage(String message) {
        this.tv_dialog_message.setText(message);
    }

    /**
     * 设置OK按钮名字
     */
    public void setOKButtonName(String mess) {
        this.bt_dialog_ok.setText(mess);
    }

    /**
     * 设置取消按钮名字
     */
    public void setCancelButtonName(String mess) {
        this.bt_dialog_cancel.setText(mess);
    }

    /**
     * 显示按钮类型
     */
    public void setButtonVisible(int visibleType) {
        // Type 1 shows only OK, 2 only Cancel and 3 both; any other value, such as 0, leaves both
        // buttons as they were.
        switch (visibleType) {
            case 1:
                bt_dialog_ok.setVisibility(View.VISIBLE);
                bt_dialog_cancel.setVisibility(View.GONE);
                break;
            case 2:
                bt_dialog_ok.setVisibility(View.GONE);
                bt_dialog_cancel.setVisibility(View.VISIBLE);
                break;
            case 3:
                bt_dialog_ok.setVisibility(View.VISIBLE);
                bt_dialog_cancel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置Dialog消失监听
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Only forwards to Dialog, so dismiss handling is the base class's own.
        super.setOnDismissListener(listener);
    }

    /**
     * 按钮点击事件接口
     */
    public interface ClickListener {
        void onOkClickListener();
        void onCancelClickListener();
    }

    /**
     * 按钮点击监听事件
     */
    public void setClickListener(ClickListener onClickListener) {
        // Replaces any earlier listener; both buttons read this field at click time, so a new
        // listener takes effect even while the dialog is showing.
        this.okClicked = onClickListener;
    }
}
