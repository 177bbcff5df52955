/*
 * Shows a dialog of up to four cascading spinners, built from parallel arrays that describe a tree
 * of items by level and parent id, plus a separate list of marks. The constructor stores the
 * arrays, and init inflates the layout and wires the listeners. It then shows row 1 and fills
 * spinner 1 with the level "2" items. Each later selection calls weedsSpcontrol to filter the next
 * level by the chosen id into the shared sp1/sp2/sp3 arrays; when no deeper level exists, the
 * marks fill the next spinner instead. The chosen ids collect in arg1 to arg3, which the OK button
 * hands to the listener before dismissing, and only fromAct 3103 drives any of this.
 */
package com.telsabex.base.pub;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.telsabex.base.R;

public class MySpinnerDialogTwo extends Dialog implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Kept for building the spinner adapters in setSpinner.
     */
    private Context context;
    /**
     * Row containers whose visibility reveals or hides each spinner level; rl1 is made visible by
     * the constructor.
     */
    private RelativeLayout spinner_dialog_rl1, spinner_dialog_rl2,
            spinner_dialog_rl3, spinner_dialog_rl4, spinner_dialog_rl5,
            spinner_dialog_rl6;
    private Button spinner_dialog_btn_ok, spinner_dialog_btn_cancle;

    /**
     * Parallel arrays: index i of NAME, ID, PARENTID and LEVEL describes one tree node, and
     * weedsSpcontrol loops to spinnerNAME.length, so the other three must be at least that long.
     * MARK_ID is indexed by the position chosen in a spinner filled from MARK_NAME, so those two
     * must line up.
     */
    private String[] spinnerNAME, spinnerID, spinnerPARENTID, spinnerLEVEL,
            spinnerMARK_ID, spinnerMARK_NAME;
    private Spinner spinner_dialog_sp1, spinner_dialog_sp2, spinner_dialog_sp3,
            spinner_dialog_sp4, spinner_dialog_sp5, spinner_dialog_sp6;

    /**
     * Values reported on OK; they start as empty strings, so pressing OK before any selection
     * reports empty values.
     */
    private String arg1 = "", arg2 = "", arg3 = "", arg4 = "", arg5 = "", arg6 = "";
    /**
     * Filtered levels: sp1 holds level "2", sp2 the level "3" children of the chosen sp1 item, sp3
     * the level "4" children of the chosen sp2 item. Each name/id pair is aligned, so a spinner
     * position indexes its id array directly.
     */
    private String[] sp1name, sp1id, sp2name, sp2id, sp3name, sp3id, sp4name, sp4id, sp5name, sp5id, sp6name, sp6id;
    private MySpinnerDialogListener dialogListener;
    private int fromAct;

    public MySpinnerDialogTwo(Context context, int fromAct,
                              MySpinnerDialogListener dialogListener,
                              String[] spinnerNAME, String[] spinnerID,
                              String[] spinnerPARENTID, String[] spinnerISHAVE,
                              String[] spinnerLEVEL, String[] spinnerMARK_ID,
                              String[] spinnerMARK_NAME) {
        super(context);

        this.fromAct = fromAct;
        this.dialogListener = dialogListener;
        this.context = context;
        this.spinnerNAME = spinnerNAME;
        this.spinnerID = spinnerID;
        this.spinnerPARENTID = spinnerPARENTID;
        this.spinnerLEVEL = spinnerLEVEL;
        this.spinnerMARK_ID = spinnerMARK_ID;
        this.spinnerMARK_NAME = spinnerMARK_NAME;
        // init must run first, because the row and spinner fields it looks up are used right
        // after.
        init();
        spinner_dialog_rl1.setVisibility(View.VISIBLE);
        setSpinner();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eynb_spinner_dialog);
        // The deprecated Display.getWidth call is why the warning is suppressed; a 1080 px wide
        // screen gives a dialog 1026 px wide.
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参值
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        Window win = getWindow();
        win.setBackgroundDrawableResource(R.color.eynb_transparent);
        win.setAttributes(p);

        spinner_dialog_sp1 = (Spinner) findViewById(R.id.spinner_dialog_sp1);
        spinner_dialog_sp2 = (Spinner) findViewById(R.id.spinner_dialog_sp2);
        spinner_dialog_sp3 = (Spinner) findViewById(R.id.spinner_dialog_sp3);
        spinner_dialog_sp4 = (Spinner) findViewById(R.id.spinner_dialog_sp4);
        spinner_dialog_sp5 = (Spinner) findViewById(R.id.spinner_dialog_sp5);
        spinner_dialog_sp6 = (Spinner) findViewById(R.id.spinner_dialog_sp6);
        // Every spinner shares this one listener, and onItemSelected tells them apart by view id.
        spinner_dialog_sp1.setOnItemSelectedListener(this);
        spinner_dialog_sp2.setOnItemSelectedListener(this);
        spinner_dialog_sp3.setOnItemSelectedListener(this);
        spinner_dialog_sp4.setOnItemSelectedListener(this);
        spinner_dialog_sp5.setOnItemSelectedListener(this);
        spinner_dialog_sp6.setOnItemSelectedListener(this);

        spinner_dialog_rl1 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl1);
        spinner_dialog_rl2 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl2);
        spinner_dialog_rl3 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl3);
        spinner_dialog_rl4 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl4);
        spinner_dialog_rl5 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl5);
        spinner_dialog_rl6 = (RelativeLayout) findViewById(R.id.spinner_dialog_rl6);

        spinner_dialog_btn_ok = (Button) findViewById(R.id.spinner_dialog_btn_ok);
        spinner_dialog_btn_cancle = (Button) findViewById(R.id.spinner_dialog_btn_cancle);
        spinner_dialog_btn_ok.setOnClickListener(this);
        spinner_dialog_btn_cancle.setOnClickListener(this);
    }

    /**
     * The closed spinner uses eynb_myspinner_bg2 and the open list uses eynb_myspinner_bg. Setting
     * a new adapter replaces whatever the spinner showed before.
     */
    public void setSpinner(Spinner pSpinner, String[] values) {                                                                                                             // 筛选条件分类菜单
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.eynb_myspinner_bg2, values);
        adapter.setDropDownViewResource(R.layout.eynb_myspinner_bg);
        pSpinner.setAdapter(adapter);
    }

    // 按级别(及父级ID)筛选出对应下拉框的ID和名称
    @SuppressWarnings({"deprecation"})
    private void weedsSpcontrol(String itemslevel, String PARENTID) {
        // Level "2" ignores PARENTID. One pass counts and a second fills, so the arrays are sized
        // exactly: LEVEL {"2","3","2"} gives j=2, and sp1 takes entries 0 and 2.
        if (itemslevel.equals("2")) {
            int j = 0;
            for (int i = 0; i < spinnerNAME.length; i++) {
                if (spinnerLEVEL[i].equals(itemslevel)) {
                    j++;
                }
            }

            sp1id = new String[j];
            sp1name = new String[j];
            j = 0;
            for (int i = 0; i < spinnerNAME.length; i++) {
                if (spinnerLEVEL[i].equals(itemslevel)) {
                    sp1id[j] = spinnerID[i];
                    sp1name[j] = spinnerNAME[i];
                    j++;
                }
            }

        } else if (itemslevel.equals("3")) {
            // Both level and parent must match. With no match, sp2 becomes a zero-length array
            // rather than null, and onItemSelected tests for that.
            int j = 0;
            for (int i = 0; i < spinnerNAME.length; i++) {
                if (spinnerLEVEL[i].equals(itemslevel)
                        && spinnerPARENTID[i].equals(PARENTID)) {
                    j++;
                }
            }

            sp2id = new String[j];
            sp2name = new String[j];
            j = 0;
            for (int i = 0; i < spinnerNAME.length; i++) {
                if (spinnerLEVEL[i].equals(itemslevel)
                        && spinnerPARENTID[i].equals(PARENTID)) {
                    sp2id[j] = spinnerID[i];
                    sp2name[j] = spinnerNAME[i];
                    j++;
                }
            }
        } else if (itemslevel.equals("4")) {
            // Same filtering into sp3; any other level string leaves every sp array untouched.
            int j = 0;
            for (int i = 0; i < spinnerNAME.length; i++) {
                if (spinnerLEVEL[i].equals(itemslevel)
                        && spinnerPARENTID[i].equals(PARENTID)) {
                    j++;
                }
            }

            sp3id = new String[j];
            sp3name = new String[j];
            j = 0;
            for (int i = 0; i < spinnerNAME.length; i++) {
                if (spinnerLEVEL[i].equals(itemslevel)
                        && spinnerPARENTID[i].equals(PARENTID)) {
                    sp3id[j] = spinnerID[i];
                    sp3name[j] = spinnerNAME[i];
                    j++;
                }
            }
        }
    }

    /**
     * Only fromAct 3103 fills spinner 1; for any other value the first spinner stays empty.
     */
    private void setSpinner() {
        switch (fromAct) {
            case 3103:
                weedsSpcontrol("2", "");
                setSpinner(spinner_dialog_sp1, sp1name);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner_dialog_btn_ok:        // 确定
                // The args are passed before dismissing, so the listener sees the values chosen at
                // the moment OK is pressed.
                dialogListener.refreshActivity(arg1, arg2, arg3, arg4, arg5, arg6);
                dismiss();
                break;
            case R.id.spinner_dialog_btn_cancle:    // 取消
                dismiss();
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        switch (parent.getId()) {
            case R.id.spinner_dialog_sp1:
                if (fromAct == 3103) {
                    // The selected position indexes sp1id, because sp1name and sp1id were filled
                    // in the same order.
                    String thisSpId = sp1id[spinner_dialog_sp1
                            .getSelectedItemPosition()];
                    weedsSpcontrol("3", thisSpId);
                    // A level-2 item with no level-3 children hides rows 2-4 and becomes arg1 alone.
                    if (sp2name == null || sp2name.length == 0) {
                        spinner_dialog_rl2.setVisibility(View.GONE);
                        spinner_dialog_rl3.setVisibility(View.GONE);
                        spinner_dialog_rl4.setVisibility(View.GONE);
                        arg1 = thisSpId;
                        arg2 = "";
                        arg3 = "";
                    } else {
                        // The spinner is filled before its row is shown, so row 2 never appears
                        // empty.
                        setSpinner(spinner_dialog_sp2, sp2name);
                        spinner_dialog_rl2.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.spinner_dialog_sp2:
                if (fromAct == 3103) {
                    String thisSpId = sp2id[spinner_dialog_sp2
                            .getSelectedItemPosition()];
                    weedsSpcontrol("4", thisSpId);
                    // With no level-4 children, the level-3 item itself becomes arg1 and row 3
                    // lists the marks instead of tree items.
                    if (sp3name == null || sp3name.length == 0) {
                        arg1 = thisSpId;
                        spinner_dialog_rl3.setVisibility(View.VISIBLE);
                        setSpinner(spinner_dialog_sp3, spinnerMARK_NAME);
                    } else {
                        setSpinner(spinner_dialog_sp3, sp3name);
                        spinner_dialog_rl3.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.spinner_dialog_sp3:
                if (fromAct == 3103) {
                    // sp3name still holds the result of the last level-4 filter, so it tells
                    // whether spinner 3 currently shows marks or level-4 items. With marks shown,
                    // the chosen mark id becomes arg2, and arg3 = "3" records that it came from
                    // row 3.
                    if (sp3name == null || sp3name.length == 0) {
                        spinner_dialog_rl4.setVisibility(View.GONE);
                        arg2 = spinnerMARK_ID[spinner_dialog_sp3
                                .getSelectedItemPosition()];
                        arg3 = "3";
                    } else {
                        // Here spinner 3 holds level-4 items, so row 4 offers the marks and the
                        // chosen level-4 id becomes arg1.
                        spinner_dialog_rl4.setVisibility(View.VISIBLE);
                        setSpinner(spinner_dialog_sp4, spinnerMARK_NAME);
                        arg1 = sp3id[spinner_dialog_sp3
                                .getSelectedItemPosition()];
                    }

                }
                break;
            case R.id.spinner_dialog_sp4:
                if (fromAct == 3103) {
                    // Spinner 4 only ever holds marks, so its position indexes MARK_ID; arg3 = "4"
                    // records that the mark came from row 4.
                    arg2 = spinnerMARK_ID[spinner_dialog_sp4
                            .getSelectedItemPosition()];
                    arg3 = "4";
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
