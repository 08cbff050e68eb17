/*
 * Hosts a settings screen with three pages (LV1 to LV3) inside an AxChangeCaliber container, next
 * to a column of three buttons that act as a radio group. The constructor inflates the frame,
 * wires the clicks and checks the first button. OnLayoutInitialAfter builds the page list and
 * posts the attachment of the container through the activity handler. OK and Cancel both call
 * allInData, which has every page validate its input, checks the PDA number limit and updates the
 * forced-send and emergency indicators before the configuration is saved. The buttons switch
 * pages, and ActiveViewChange keeps the radio selection in step with the page shown.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2023.ChangeCaliberSupport.AxChangeCaliber;
import zallavan.aruq2023.ChangeCaliberSupport.CalibJuukiSettei_LV1;
import zallavan.aruq2023.ChangeCaliberSupport.CalibJuukiSettei_LV2;
import zallavan.aruq2023.ChangeCaliberSupport.CalibJuukiSettei_LV3;
import zallavan.aruq2023.ChangeCaliberSupport.CalibToBr2Interface;
import zallavan.aruq2023.ChangeCaliberSupport.CalibViewBase;

import selleNo.ChildDialog.JAlertDialog2;

import java.util.ArrayList;

public class Br2PropJuukiAutoViewByCaliber extends AxViewBase2 implements  View.OnClickListener , CalibToBr2Interface{

    /**
     * Static debug counters shared by all instances; they are only ever incremented and never read
     * here.
     */
    static int m_Debug=0 , debugger=0;
    /**
     * Page container created in the constructor. allInData walks its children, and onClick
     * switches which child is displayed.
     */
    public AxChangeCaliber m_caliberControl=null;

    ActAndAruqActivity pappPointa=null;
    /**
     * The three page instances, also handed to the container through SetCalibView; their list
     * order gives the page indexes 0 to 2.
     */
    protected ArrayList<CalibViewBase> m_WindowCalibList = null;
    /**
     * Maps the three button ids to indexes 0, 1 and 2 so that only one of them is shown as
     * selected.
     */
    RaddioButtonGroup2 m_raddio = new RaddioButtonGroup2();

    public Br2PropJuukiAutoViewByCaliber(Context con) {
        super(con);
        try {

            // The context must be an ActAndAruqActivity; otherwise this cast throws and the catch
            // below leaves the view only partly set up.
            pappPointa = (ActAndAruqActivity) con;
            LayoutInflater inflater = (((Activity) con).getLayoutInflater());
            inflater.inflate(R.layout.br2_prop_juukiauto_calibframe, this);
            m_caliberControl = new AxChangeCaliber(pappPointa);
            // Back reference that lets the container reach this screen.
            m_caliberControl.m_parenWindow = this;

            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.br2jukiat_btnlv1).setOnClickListener(this);
            findViewById(R.id.br2jukiat_btnlv2).setOnClickListener(this);
            findViewById(R.id.br2jukiat_btnlv3).setOnClickListener(this);

            m_raddio.setInitialParent2(this, true);
            m_raddio.addIdIdexa(R.id.br2jukiat_btnlv1, 0);
            m_raddio.addIdIdexa(R.id.br2jukiat_btnlv2, 1);
            m_raddio.addIdIdexa(R.id.br2jukiat_btnlv3, 2);
            // Starts on the first button, matching the page 0 selected later by
            // DirectHandlingOfViewSel(0).
            m_raddio.setCheckIndexa(0);

        } catch (Throwable e) {
            // Every failure during construction is only logged, never rethrown.
            AppData.SCH2(e.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutAutoResizeing();
    }

    // 各エリアにレイアウトを並べる。
    @Override
    protected void OnLayoutInitialAfter() {
        try {
            // The attachment is deferred through the handler instead of done inline, while the
            // page list below is built and set during this call.
            ActAndAruqActivity.m_handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        addView(m_caliberControl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        View baseFrame = findViewById(R.id.br2_prop_juukiauto_view_layout);
                        // The base frame is brought forward first and the container last, so the
                        // container ends up on top.
                        baseFrame.bringToFront();
                        m_caliberControl.DirectHandlingOfViewSel(0);
                        m_caliberControl.getCurrentView();
                        m_caliberControl.bringToFront();

                        // 左側のボタン領域の幅だけずらして配置
                        int m_leftx = findViewById(R.id.br2_prop_juukiauto_leftbase).getWidth();
                        RelativeLayout.LayoutParams laParem1 = (RelativeLayout.LayoutParams) m_caliberControl.getLayoutParams();
                        laParem1.setMargins(m_leftx, 0, 0, 0);
                        m_caliberControl.setLayoutParams(laParem1);

                        debugger++;

                    } catch (Throwable e) {
                        AppData.SCH2(e.toString());
                    }
                }
            });

            // The order of adding matters: the buttons and ActiveViewChange refer to pages by
            // position 0, 1 and 2.
            ArrayList<CalibViewBase> Calibbase = new ArrayList<CalibViewBase>();
            Calibbase.add(new CalibJuukiSettei_LV1(pappPointa));
            Calibbase.add(new CalibJuukiSettei_LV2(pappPointa));
            Calibbase.add(new CalibJuukiSettei_LV3(pappPointa));
            m_WindowCalibList = Calibbase;
            m_caliberControl.SetCalibView(Calibbase);


            m_Debug++;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Returns the literal "success" when every check passes; otherwise it returns a message for
     * the user, or "error" if an exception was caught.
     */
    protected String allInData() {
        try {
            CalibViewBase WorkParent = null;
            CalibJuukiSettei_LV1 CalibTES_1 = null;
            CalibJuukiSettei_LV2 CalibTES_2 = null;
            CalibJuukiSettei_LV3 CalibTES_3 = null;
            int chiledcount = m_caliberControl.getChildCount();
            StringBuilder wsb = new StringBuilder();

            // Each page's InData appends any message to wsb and returns false when its input is
            // invalid. The first failing page stops the loop and returns the text gathered so far.
            // A child of any other type also ends the loop early.
            for (int Li=0; Li<chiledcount; Li++){

                WorkParent = (CalibViewBase) m_caliberControl.getChildAt(Li);

                if ( WorkParent instanceof CalibJuukiSettei_LV1) {
                    CalibTES_1 = (CalibJuukiSettei_LV1) WorkParent;
                    if ( !CalibTES_1.InData(wsb)) { return wsb.toString();  }

                } else if (WorkParent instanceof CalibJuukiSettei_LV2) {
                    CalibTES_2 = (CalibJuukiSettei_LV2) WorkParent;
                    if ( !CalibTES_2.InData(wsb)) { return wsb.toString();  }

                } else if (WorkParent instanceof CalibJuukiSettei_LV3) {
                    CalibTES_3 = (CalibJuukiSettei_LV3) WorkParent;
                    if (!CalibTES_3.InData(wsb)) { return wsb.toString(); }
                } else {
                    return wsb.toString();
                }
            }

            /**********************
             *   情報通知転送モードが1の場合、PDAナンバーは99以下に限定する
             *********************/
            int sousinsaki = AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
            // In transfer mode 1 the target PDA number must be at most 99: 99 passes, while 100
            // returns the message below.
            if ( sousinsaki == 1) {
                int pdanuber = AppData.m_Configsys.GetPropInt("pm_propaTargetPDA");
                if ( pdanuber >= 100) {
                    return "共有フォルダ転送時のPDAナンバーは99まで";
                }
            }


            /******************
             * 各送信モードの設定に合わせて強制送信・緊急通報の表示を切り替える
             *******************/
            if ( pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout != null) {
                // Hidden first, then shown again by any of the enabled modes below, so it stays
                // visible if at least one mode is on.
                pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout.setVisibility(View.GONE);
                // Records whether any send mode is on. With ML mode 0 and photo mode 1, it becomes
                // false and then true again.
                boolean kyouseionoff=true;
                if ( 1 == AppData.m_Configsys.GetPropInt("自動ML送信Mode")) {
                    pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout.setVisibility(View.VISIBLE);
                    kyouseionoff=true;
                } else {
                    kyouseionoff = false;
                }
                /**********
                 *  [自動撮影送信Mode]
                 *************/
                if ( 1 == AppData.m_Configsys.GetPropInt("自動撮影送信Mode")) {
                    pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout.setVisibility(View.VISIBLE);
                    kyouseionoff=true;
                }


                if ( pappPointa.m_GenzaichiMLSosin2Ch.m_KinkyuuTuhoLayout != null) {
                    // Uses INVISIBLE, which keeps the space, while the forced-send layout above
                    // uses GONE; it also forces the forced-send layout and the flag on.
                    pappPointa.m_GenzaichiMLSosin2Ch.m_KinkyuuTuhoLayout.setVisibility(View.INVISIBLE);
                    if ( 1 == AppData.m_Configsys.GetPropInt("緊急通報送信MENUON")) {
                        pappPointa.m_GenzaichiMLSosin2Ch.m_KinkyuuTuhoLayout.setVisibility(View.VISIBLE);
                        pappPointa.m_GenzaichiMLSosin2Ch.m_KyouseiSousinLayout.setVisibility(View.VISIBLE);
                        kyouseionoff = true;
                    }
                }
                /**********
                 *  ＯＦＦならＨＥＡＤＥＲの緊急マークを消す
                 ************/
                if (AppData2.m_stc_kido_flag_newMenu) {
                    // The header emergency mark is only changed under the new menu. The whole
                    // block is skipped when the forced-send layout is null.
                    if (kyouseionoff) {
                        // 緊急マーク見え
                        pappPointa.m_ActivityMainWindow.findViewById(R.id.nav_view_header_kara_kinkyu).setVisibility(View.VISIBLE);
                    } else {
                        // 緊急マーク消し
                        pappPointa.m_ActivityMainWindow.findViewById(R.id.nav_view_header_kara_kinkyu).setVisibility(View.GONE);
                    }
                }
            }

            return "success";
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        // Reached only after an exception, which OnOK and OnCancel then treat as a failed check.
        return "error";
    }

    @Override
    public void OnOK() {
        try {
            String err = allInData();
            // Anything other than "success" shows a toast and keeps the screen open without
            // saving.
            if (  err.compareTo("success") != 0) {
                Toast.makeText(pappPointa, err,Toast.LENGTH_SHORT).show();
                return;
            }
            // Saved before popping, so the values the pages wrote are kept when the screen closes.
            AppData.m_Configsys.SaveMap();
            m_parentKanriClass2.popView();
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void OnCancel() {
        try {
            // Cancel validates too. On success it saves and closes; on failure an error dialog is
            // followed by a yes/back prompt that can close the screen without saving.
            String err = allInData();
            if ( err.compareTo("success") != 0) {
                JAlertDialog2.showHaiDismiss(pappPointa, "エラー", err, new JAlertDialog2.DialogBtoWeyer(){
                    @Override
                    public void tuuti(Bundle e,boolean okflg) {
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "エラー",
                                "設定内容にエラーがあります。保存せず、この画面を終了しますか？",
                                "はい", "戻る", new JAlertDialog2.DialogBtoWeyer() {
                                    @Override
                                    public void tuuti(Bundle e, boolean ok) {
                                        if (JAlertDialog2.isOk(e, ok)) {
                                            m_parentKanriClass2.popView();
                                        }
                                    }
                                });
                    }
                });
                // Returns so that the popView below does not close the screen while the dialogs
                // are still open.
                return;
            }
            AppData.m_Configsys.SaveMap();
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        // Also runs after an exception is caught above, so the screen closes even then.
        m_parentKanriClass2.popView();
    }

    @Override
    public void onClick(View v) {
        int k= v.getId();
        if ( k == R.id.idok_after) {
            OnOK();
        } else if ( k == R.id.br2jukiat_btnlv1) {
            // Touching the page already shown does nothing, so no animation is replayed.
            if (  m_caliberControl.getDisplayedChild() == 0) {return;}
            // The animations are set again before every switch.
            m_caliberControl.setInAnimation(m_caliberControl.y_test);
            m_caliberControl.setOutAnimation(m_caliberControl.y_test2);
            m_caliberControl.setDisplayedChild(0);
            // Lets the container react to the new page after the displayed child changes.
            m_caliberControl.ActiveViewChange();
        } else if ( k == R.id.br2jukiat_btnlv2) {
            if (  m_caliberControl.getDisplayedChild() == 1) {
                return;
            }
            m_caliberControl.setInAnimation(m_caliberControl.y_test);
            m_caliberControl.setOutAnimation(m_caliberControl.y_test2);
            m_caliberControl.setDisplayedChild(1);
            m_caliberControl.ActiveViewChange();
        } else if ( k == R.id.br2jukiat_btnlv3) {
            if (  m_caliberControl.getDisplayedChild() == 2) {
                return;
            }
            m_caliberControl.setInAnimation(m_caliberControl.y_test);
            m_caliberControl.setOutAnimation(m_caliberControl.y_test2);
            m_caliberControl.setDisplayedChild(2);
            m_caliberControl.ActiveViewChange();
        }
    }

    /************
     *  画面の切換検知
     ********/
    @Override
    public void     ActiveViewChange(CalibViewBase nowView,int findex) {
        m_Debug++;
        // Only sets the check when it differs from findex, avoiding a redundant update.
        if ( m_raddio.getCheckIndexa() != findex) {
            m_raddio.setCheckIndexa(findex);
        }
    }

}
