/*
 * Shows a popup for editing an eight-slot colour palette that is stored in colorplt.bin in the app
 * data folder. After the first layout, OnLayoutInitialAfter loads the file, pads the palette to
 * eight entries and paints the swatch buttons. A radio group picks the slot, and that slot's
 * colour is loaded into three R/G/B edit fields. Every text change recomputes the colour from all
 * three fields and refreshes the preview and hue display, while the minus/plus buttons step a
 * field by one and repeat while held. Apply writes the edited colour into the selected slot, Save
 * writes the file, and OK saves, closes the popup and then passes the selected slot's colour to
 * m_callBack.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseColor;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

public class br2ZPopBreakColormake extends AxViewBase2 implements View.OnClickListener {
    /**
     * Maps the eight palette radio buttons to slot indexes 0 to 7; every getCheckIndexa result is
     * range-checked before it is used as a palette index.
     */
    RaddioButtonGroup2 m_radGroup = null;

    boolean m_modification = false;
    /**
     * Palette file location, used both by the initial load and by the Save button.
     */
    String  m_IO_Fullpath = AppData.GetDataFolder() + "colorplt.bin";

    /**
     * One watcher per channel, at index 0 to 2 in R, G, B order.
     */
    TextWatcher2[] m_EditChanger = new TextWatcher2[3];
    /**
     * One press-and-hold stepper per channel, each shared by that channel's minus and plus
     * buttons.
     */
    onTouchSpecialXXX[]   m_RGBAutoEditIcrimental = new onTouchSpecialXXX[3];

    /**
     * The constructor casts its context to Activity, so this view must be created with an
     * Activity; it is used for the input method service and for toasts.
     */
    Activity pappPointa=null;
    /**
     * Receives the selected slot's colour when OK is pressed; skipped when null.
     */
    JSimpleCallback m_callBack = null;

    // セーブするやつ
    br2ZPopBreakColormake_data.br2ZPopBreakColormake_dataAll m_readDataColorPalette = new br2ZPopBreakColormake_data.br2ZPopBreakColormake_dataAll();

    /**
     * Steps one channel's edit field within 0 to 255. A tap moves it by one on release, and
     * holding for 300 ms starts a repeat every 90 ms until release or cancel.
     */
    private class onTouchSpecialXXX implements OnTouchListener {
        int m_EditID 	    	= R.id.br2bkcm_makecol_r_edt;
        int m_ButtonID_Min 	    = R.id.br2bkcm_makecol_r_ll;
        int m_ButtonID_Max  	= R.id.br2bkcm_makecol_r_rr;

        /**
         * Step direction for the current press: -1 for the minus button, 1 for any other view.
         */
        int     m_PusshingWatch = 0;
        /**
         * Set once the repeat has fired, so that ACTION_UP does not add a tap step on top of the
         * repeated ones.
         */
        boolean m_PusshingStart = false;

        /**
         * Arguments come in minus, plus, edit order, which differs from the field order above.
         */
        protected void SetContoller(int idMin,int idMax,int easeIdx) {
            m_EditID 	    	= easeIdx;
            m_ButtonID_Min 	    = idMin;
            m_ButtonID_Max      = idMax;
        }

        /**
         * Works on the field's text rather than on a stored value, so typed input is honoured.
         * Empty text becomes 0, and an integer out of range is clamped to 0 or 255 without
         * stepping. Text that IntCheck rejects is left alone, and a step that would leave 0..255
         * is dropped, so 255 with dir 1 stays 255. Each setText fires that field's TextWatcher2,
         * which refreshes the preview.
         */
        protected void UpDownCatsing(int dir) {
            EditText edit_dist2 = (EditText) findViewById(m_EditID);
            String sval = edit_dist2.getText().toString();
            if(sval.compareTo("") == 0)  {
                int sx = 0;
                EditText edit_dist3 = (EditText) findViewById(m_EditID);
                edit_dist3.setText(String.valueOf(sx));
                return;
            }

            if(jbase.IntCheck(sval) == true) {
                int iv = Integer.parseInt(sval);
                if(iv > 255) {
                    int sx = 255;
                    EditText edit_dist3 = (EditText) findViewById(m_EditID);
                    edit_dist3.setText(String.valueOf(sx));
                    return;
                }
                if(iv < 0) {
                    int sx = 0;
                    EditText edit_dist3 = (EditText) findViewById(m_EditID);
                    edit_dist3.setText(String.valueOf(sx));
                    return;
                }

                if(dir == 1) {
                    if((iv + 1) >= 256) return;
                } else {
                    if((iv - 1) < 0) return;
                }
                iv += dir;
                EditText edit_dist3 = (EditText) findViewById(m_EditID);
                edit_dist3.setText(String.valueOf(iv));
            }
        }

        /**
         * Removes any pending repeat from the shared handler; when none is pending it only clears
         * the field.
         */
        public void KillAutoScrol() {
            if(m_MoveingAutogScroll != null) {
                ActAndAruqActivity.m_handler.removeCallbacks(m_MoveingAutogScroll);
            }
            m_MoveingAutogScroll = null;
        }

        // 長押し中の自動繰り返し
        Runnable m_scrollRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    m_PusshingStart = true;
                    ActAndAruqActivity.m_handler.postDelayed(this,90);
                    UpDownCatsing(m_PusshingWatch);
                } catch(Throwable e) {
                    AppData.SCH2(e.toString());
                }
            }
        };
        /**
         * Non-null only while a repeat is scheduled; KillAutoScrol uses it to know what to remove.
         */
        private Runnable        m_MoveingAutogScroll = null;

        /**
         * プッシングハンドラー
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true on every path, including after a caught error, so the button receives
            // the whole DOWN/UP sequence for the press.
            try {
                int viewID = v.getId();
                m_PusshingWatch = 1;

                int action = event.getAction();
                if(viewID == m_ButtonID_Min) {
                    m_PusshingWatch = -1;
                }

                if(action == MotionEvent.ACTION_DOWN) {
                    // Hides the soft keyboard when a press starts, so it does not stay open over
                    // the popup while the buttons are used.
                    InputMethodManager inputMgr = (InputMethodManager)pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(br2ZPopBreakColormake.this.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    // 子に Focus が有る時の対策。
                    findViewById(R.id.br2bkcm_gomiedit).requestFocus();

                    // A tap released before 300 ms therefore steps once on UP; a longer hold steps
                    // on each repeat and not again on UP.
                    m_PusshingStart = false;
                    ActAndAruqActivity.m_handler.postDelayed(m_scrollRunnable,300);
                    m_MoveingAutogScroll = m_scrollRunnable;
                } else  if(action == MotionEvent.ACTION_CANCEL) {
                    KillAutoScrol();
                } else  if(action == MotionEvent.ACTION_UP) {
                    KillAutoScrol();
                    if(m_PusshingStart == false) {
                        UpDownCatsing(m_PusshingWatch);
                    }
                }
            } catch(Throwable e) {
				AppData.SCH2(e.toString());
			}
			return true;
        }
    }

    public br2ZPopBreakColormake(Context context) {
        super(context);

        pappPointa = (Activity)context;

        // Only wires views and listeners; the palette itself is loaded later, in
        // OnLayoutInitialAfter.
        try {
            View vw;
            inflate(context, R.layout.br2_breaktime_colormake, this);

            findViewById(R.id.save).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idcancel).setOnClickListener(this);

            m_RGBAutoEditIcrimental[0] = new onTouchSpecialXXX();
            // Red channel: minus button, plus button, edit field; the green and blue blocks below
            // follow the same pattern.
            m_RGBAutoEditIcrimental[0].SetContoller(R.id.br2bkcm_makecol_r_ll,R.id.br2bkcm_makecol_r_rr,R.id.br2bkcm_makecol_r_edt);
            vw = findViewById(R.id.br2bkcm_makecol_r_ll);
            vw.setOnTouchListener(m_RGBAutoEditIcrimental[0]);
            vw = findViewById(R.id.br2bkcm_makecol_r_rr);
            vw.setOnTouchListener(m_RGBAutoEditIcrimental[0]);

            m_RGBAutoEditIcrimental[1] = new onTouchSpecialXXX();
            m_RGBAutoEditIcrimental[1].SetContoller(R.id.br2bkcm_makecol_g_ll,R.id.br2bkcm_makecol_g_rr,R.id.br2bkcm_makecol_g_edt);
            vw = findViewById(R.id.br2bkcm_makecol_g_ll);
            vw.setOnTouchListener(m_RGBAutoEditIcrimental[1]);
            vw = findViewById(R.id.br2bkcm_makecol_g_rr);
            vw.setOnTouchListener(m_RGBAutoEditIcrimental[1]);

            m_RGBAutoEditIcrimental[2] = new onTouchSpecialXXX();
            m_RGBAutoEditIcrimental[2].SetContoller(R.id.br2bkcm_makecol_b_ll,R.id.br2bkcm_makecol_b_rr,R.id.br2bkcm_makecol_b_edt);
            vw = findViewById(R.id.br2bkcm_makecol_b_ll);
            vw.setOnTouchListener(m_RGBAutoEditIcrimental[2]);
            vw = findViewById(R.id.br2bkcm_makecol_b_rr);
            vw.setOnTouchListener(m_RGBAutoEditIcrimental[2]);

            isClickable();
            // A clickable view consumes touches on its own background, so they do not fall through
            // to views behind the popup.
            setClickable(true);

            // レデオボタン。
            m_radGroup = new RaddioButtonGroup2();
            m_radGroup.setInitialParent2(this, true);

            // Radio button n maps to palette slot n-1.
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad1, 0);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad2, 1);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad3, 2);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad4, 3);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad5, 4);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad6, 5);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad7, 6);
            m_radGroup.addIdIdexa(R.id.br2bkcm_colrad8, 7);

            m_EditChanger[0] = new TextWatcher2();
            m_EditChanger[1] = new TextWatcher2();
            m_EditChanger[2] = new TextWatcher2();

            // Watchers are attached last; from here on, any setText on these fields refreshes the
            // preview.
            EditText editRR = (EditText) findViewById(R.id.br2bkcm_makecol_r_edt);
            EditText editGG = (EditText) findViewById(R.id.br2bkcm_makecol_g_edt);
            EditText editBB = (EditText) findViewById(R.id.br2bkcm_makecol_b_edt);
            editRR.addTextChangedListener(m_EditChanger[0]);
            editGG.addTextChangedListener(m_EditChanger[1]);
            editBB.addTextChangedListener(m_EditChanger[2]);

            vw = findViewById(R.id.br2bkcm_current_tekiyo);
            vw.setOnClickListener(this);
        } catch(Throwable e) {
        }
    }

    /**
     * Builds an opaque colour from the three fields, and a field that jbaseMoji.IntCheck rejects
     * counts as 0. For example, R=200, a rejected G and B=50 give Color.rgb(200, 0, 50).
     */
    protected int GetEditRGB() {
        EditText editRR = (EditText) findViewById(R.id.br2bkcm_makecol_r_edt);
        EditText editGG = (EditText) findViewById(R.id.br2bkcm_makecol_g_edt);
        EditText editBB = (EditText) findViewById(R.id.br2bkcm_makecol_b_edt);
        String strR = editRR.getText().toString();
        String strG = editGG.getText().toString();
        String strB = editBB.getText().toString();

        int ptR=0,ptG=0,ptB=0;
        ptR = !jbaseMoji.IntCheck(strR)?0:Integer.parseInt(strR);
        ptG = !jbaseMoji.IntCheck(strG)?0:Integer.parseInt(strG);
        ptB = !jbaseMoji.IntCheck(strB)?0:Integer.parseInt(strB);

        int rgb = Color.rgb(ptR, ptG, ptB);
        return rgb;
    }

    /**
     * Shows ColorCode in the preview swatch along with its hue; with fndf true it also writes the
     * components into the edit fields. The watcher passes false, because writing the fields would
     * fire the watcher again. With true, each setText fires the watcher part-way through, so after
     * R is written the preview briefly mixes the new R with the old G and B; the final B write
     * restores the full colour.
     */
    void SetCurrentColorBtnSet(int ColorCode,boolean fndf) {
        findViewById(R.id.br2bkcm_current).setBackgroundColor(ColorCode);

        // RGB編集ボタンへの表示
        int rgb[] = new int[3];
        rgb[0] = Color.red(ColorCode);
        rgb[1] = Color.green(ColorCode);
        rgb[2] = Color.blue(ColorCode);
        if(fndf == true) {
            EditText editRR = (EditText) findViewById(R.id.br2bkcm_makecol_r_edt);
            EditText editGG = (EditText) findViewById(R.id.br2bkcm_makecol_g_edt);
            EditText editBB = (EditText) findViewById(R.id.br2bkcm_makecol_b_edt);
            editRR.setText(String.valueOf(rgb[0]));
            editGG.setText(String.valueOf(rgb[1]));
            editBB.setText(String.valueOf(rgb[2]));
        }

        int[] hsv = new int[3];
        // hsv[0] is treated as degrees, since it is divided by 360 below; the %3d format pads it
        // to three characters, so 5 shows as two spaces and 5.
        jbaseColor.RGBtoHSV(rgb[0], rgb[1], rgb[2], hsv,false);
        int hValue = hsv[0];

        TextView text2 = (TextView)findViewById(R.id.br2bkcm_h_color_value);
        String value2 = String.format("%3d", hValue);
        text2.setText(value2);

        // 色相のみを最大彩度・明度で表示
        float hueColorF = (float)hValue / (float)360;
        int [] rgbH = new int[3];
        // A hue fraction with saturation and value both at 1.0 gives the strongest colour of that
        // hue; for example, hue 120 passes 0.333f.
        jbaseColor.ColorChange_HSVtoRGB(hueColorF, 1.0f, 1.0f, rgbH);
        findViewById(R.id.br2bkcm_h_color).setBackgroundColor(Color.rgb(rgbH[0],rgbH[1],rgbH[2]));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs the resizing on every layout pass, not only on the first.
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {
        // Runs after the first layout, once the swatch and edit views exist. A failed load is
        // logged by FileLoad and leaves whatever entries were read, and the padding below then
        // tops the list up to eight.
        try {
            // 読み込み
            String fullpath = this.m_IO_Fullpath;

            m_readDataColorPalette.FileLoad(fullpath);
            int maxx = m_readDataColorPalette.m_Colorpalette.size();
            // Padding takes defaults from index 0 of initColor, not from maxx, so with 3 loaded
            // entries defaults 0 to 4 fill slots 3 to 7. A file with more than 8 entries keeps all
            // of them: only the first 8 are shown, and Save writes all of them back.
            if(maxx < 8) {
                int initColor[] = new int[8];
                initColor[0] = Color.rgb(  0,  0, 0);
                initColor[1] = Color.rgb(200,  0, 0);
                initColor[2] = Color.rgb(  0,200, 0);
                initColor[3] = Color.rgb(  0,  0,200);

                initColor[4] = Color.rgb(100,100, 0);
                initColor[5] = Color.rgb(  0,100,100);
                initColor[6] = Color.rgb(100,  0,100);
                initColor[7] = Color.rgb(200,200, 0);

                int ccount = 8-maxx;
                for(int ii=0;ii<ccount;ii++) {
                    br2ZPopBreakColormake_data cc = new br2ZPopBreakColormake_data();
                    cc.m_Colorref=initColor[ii];
                    m_readDataColorPalette.m_Colorpalette.add(cc);
                }
            }

            // パレット初期化
            for(int ii=0;ii<8;ii++) {
                SetPaletteTekiyoColor(ii);
            }

            // 初期選択
            m_radGroup.setCheckIndexa(0);

            int current_color = m_readDataColorPalette.m_Colorpalette.get(0).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
        } catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    /**
     * index must be 0 to 7 and the palette must already hold at least index+1 entries, otherwise
     * the array or list lookup throws.
     */
    void SetPaletteTekiyoColor(int index) {
        int [] makeColorBtn = {
                R.id.br2bkcm_colbtn1,
                R.id.br2bkcm_colbtn2,
                R.id.br2bkcm_colbtn3,
                R.id.br2bkcm_colbtn4,
                R.id.br2bkcm_colbtn5,
                R.id.br2bkcm_colbtn6,
                R.id.br2bkcm_colbtn7,
                R.id.br2bkcm_colbtn8,
        };

        int col = m_readDataColorPalette.m_Colorpalette.get(index).m_Colorref;
        View vive = findViewById(makeColorBtn[index]);
        vive.setBackgroundColor(col);
    }

    @Override
    public void onClick(View v) {
        int idx = v.getId();

        // The selection is read before saving and closing, and the callback fires after OnOK has
        // popped the view; a failed save still closes the popup and reports the colour.
        if(idx == R.id.idok) {
            // 保存して
            int checkSl = m_radGroup.getCheckIndexa();
            // Reuses the Save branch, including its toast and media scan.
            onClick(findViewById(R.id.save));

            OnOK();
            if(checkSl < 0 || checkSl > 7) {}
            else {
                int sel_color = m_readDataColorPalette.m_Colorpalette.get(checkSl).m_Colorref;
                if(m_callBack != null) {
                    m_callBack.CallbackJump(sel_color);
                }
            }
            return;
        }

        // Has no return, but none of the later branches matches idcancel.
        if(idx == R.id.idcancel) {
            OnCancel();
        }

        if(idx == R.id.save) {
            // The palette reaches the file only here or through OK; Apply changes only the
            // in-memory list.
            String fullpath = this.m_IO_Fullpath;
            boolean chk = m_readDataColorPalette.FileSave(fullpath);
            if(chk == false) {
                Toast.makeText(pappPointa, "カラーの保存に失敗しました", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(pappPointa, "カラーを保存しました", Toast.LENGTH_SHORT).show();
                // メデアスキャンせな
                jbase.MediaScan2(pappPointa,fullpath);
            }
            return;
        }

        if(idx == R.id.br2bkcm_current_tekiyo) {
            // 編集中の色を選択中のパレットに適用
            int checkSl = m_radGroup.getCheckIndexa();
            int tx = m_radGroup.getCheckIndexa();
            if(tx < 0 || tx > 7) {}
            else {
                int rgb = GetEditRGB();

                m_readDataColorPalette.m_Colorpalette.get(checkSl).m_Colorref = rgb;

                SetPaletteTekiyoColor(tx);
                m_modification = true;
            }
            return;
        }

        // Picking a radio button loads that slot into the editor with fndf true, which also fills
        // the R/G/B fields.
        if(idx == R.id.br2bkcm_colrad1) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(0).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad2) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(1).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad3) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(2).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad4) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(3).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad5) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(4).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad6) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(5).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad7) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(6).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
        if(idx == R.id.br2bkcm_colrad8) {
            int current_color = m_readDataColorPalette.m_Colorpalette.get(7).m_Colorref;
            SetCurrentColorBtnSet(current_color,true);
            return;
        }
    }

    /**
     * Shared by all three fields: any change recomputes the colour from all three, not just from
     * the field that changed.
     */
    private class TextWatcher2 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            int rgb = GetEditRGB();
            SetCurrentColorBtnSet(rgb,false);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Closes without writing the file.
     */
    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    /**
     * Only closes the popup; saving and the callback are done by the idok branch of onClick around
     * this call.
     */
    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }
}
