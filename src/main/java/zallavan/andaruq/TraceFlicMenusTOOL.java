/*
 * Builds the slide-out tool menu panel for the tracing screen and handles its taps. MenuSettei
 * registers this object as the callback of a vxSidePopMenuCallBack. It gives that object the
 * active button ids and two text lists, whose labels carry the current ON/OFF state of
 * AppData.m_Configsys properties. It then adds the hidden panel to the given container. Taps come
 * back through CallBackMenu (by button id) or CallBackListMenu (by list id and label text), which
 * push Broad2 views, toggle and save config properties, or call into the activity held in
 * pappPointa.
 */
package zallavan.andaruq;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zallavan.aruq2017.broadsupport2.Br2NavisousaView;
import zallavan.aruq2017.broadsupport2.Br2PropNaviSettei;
import zallavan.aruq2017.broadsupport2.Br2PropVecterDispsettei;
import zallavan.aruq2017.broadsupport2.Br2SvsPosview2022;

import bear.Place.TraceFlicker.vxSidePopMenuCallBack;
import bear.Place.TraceFlicker.vxSidePopPanelVision;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.environment.JTerminalEnviron;

public class TraceFlicMenusTOOL implements vxSidePopMenuCallBack.vxSidePopMenuCallBackinterface {
    /**
     * Activity that every handler calls into. It is set by the constructor or SetActivity, and the
     * callbacks dereference it without a null check.
     */
    public ActAndAruqActivity pappPointa = null;
    public TraceFlicMenusTOOL(Activity cont){
        // The cast throws ClassCastException unless cont is a BearAruqPlaceActivity. The result is
        // stored in a field typed as ActAndAruqActivity.
        pappPointa = (BearAruqPlaceActivity)cont ;
    }

    /**
     * Builds the menu panel, adds it to seteiBase with full-size RelativeLayout params, hides the
     * panes not offered in this configuration, and returns the panel.
     */
    public vxSidePopPanelVision MenuSettei(ViewGroup seteiBase) {
        vxSidePopMenuCallBack lvxSidePlop = new vxSidePopMenuCallBack();
        lvxSidePlop.SetCallBackInterface(this);
        // Button ids registered as active on the menu. CallBackMenu branches on these same ids.
        lvxSidePlop.SetMenuActiveBtnIds(new int[]{R.id.traceflic_version,R.id.traceflic_exitfinish,R.id.traceflic_t2up1_005,R.id.traceflic_gamenproperty,R.id.traceflic_gpsunlink,R.id.traceflic_gpslink,R.id.traceflic_t2up1_rasset,R.id.traceflic_hakeilayersettei,R.id.traceflic_datasette_chibantenmei,R.id.traceflic_oldmenuopen,R.id.traceflic_t2up1_006,R.id.traceflic_tstgpslink,R.id.traceflic_phot_settei,R.id.traceflic_hozon_settei,R.id.traceflic_tegaki,R.id.traceflic_vecdisp,R.id.traceflic_gps1_navi});
        String pint1 = "自動スクロール切替［現在OFF］";
        // The label reflects the value at build time. Property value 1 gives the ON label and any
        // other value gives the OFF label. CallBackListMenu writes the opposite value when that
        // label is chosen.
        if(AppData.m_Configsys.GetPropInt("pm_propa2ScrollModeOfGPS") == 1){
            pint1 = "自動スクロール切替［現在ON］";
        }
        //内部メニュー

        boolean lsmeb = AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用");
        boolean lAsVt = AppData.m_Configsys.GetPropBoolean("アスペクト比調整モード２");

        // Entries appear in this order. CallBackListMenu matches each one by its full text,
        // including the state suffix. The smz labels use full-width brackets and the aspect labels
        // use ASCII brackets, so the strings there must match these exactly.
        lvxSidePlop.SetMenuListAdd1(
                R.id.traceflic_othermenuofList,
                    new String[]{
                        "図面範囲適正化",
                        pint1,
                        (lsmeb==true?"図形属性定義にsmz使用［現在ON］":"図形属性定義にsmz使用［現在OFF］"),
                        (lAsVt==true?"縦横比率特殊端末対応[現在ON]":"縦横比率特殊端末対応[現在OFF]"),
                        "終了",
                    });

        boolean lsnav = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
        // The first entry's suffix changes with the property, so CallBackListMenu matches it by
        // prefix instead of by full text.
        lvxSidePlop.SetMenuListAdd1(
                R.id.traceflic_navi,
                new String[]{
                        (lsnav==true?"目標方向表示[現在ON]":"目標方向表示[現在OFF]"),
                        "目標点選択",
                        "一覧・インポート・操作",
                });


        vxSidePopPanelVision lvSide = new vxSidePopPanelVision((Activity) pappPointa, R.layout.tracef_menu2_tool, lvxSidePlop);
        //セットした後に実行
        lvSide.SetCallBackJumpsRemoveViewingClearBX(new JSimpleCallback.JSimpleCallback2(pappPointa) {
            @Override
            public void CallbackJump(int iCmd) {
                BearAruqPlaceActivity lct = (BearAruqPlaceActivity) m_HolderObject;
            }
        });
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        seteiBase.addView(lvSide, lps);
        lvSide.setVisibility(View.INVISIBLE);
        lvSide.addRule(new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM});
        //リスト(Gomibako内の)は　動作余白の部分があるので・・・足してやる
        ViewGroup.MarginLayoutParams lp = lvSide.GetLayputParamGomibako();
        lp.rightMargin = JTerminalEnviron.DpToPixcel(14);
        lp.bottomMargin =JTerminalEnviron.DpToPixcel(90);
        lvSide.ShowVisbleOnBTR();

        // INVISIBLE, unlike GONE, keeps the pane's space in the layout, so the remaining panes do
        // not shift position.
        LinearLayout llListNonPropO = (LinearLayout) lvSide.findViewById(R.id.menu2_tool_pane1_1);
        llListNonPropO.setVisibility(View.INVISIBLE);    //削る

        LinearLayout llListNaviMinus = (LinearLayout) lvSide.findViewById(R.id.menu2_tool_pane2_1);
        // The navigation pane is hidden only when the non-navi mode option is on. Otherwise it
        // stays as inflated.
        if (AppData2.GetNonNaviModeOption() == true) {
            llListNaviMinus.setVisibility(View.INVISIBLE);    //削る
        }

        LinearLayout ll1c = (LinearLayout) lvSide.findViewById(R.id.menu2_tool_pane3_1);
        ll1c.setVisibility(View.INVISIBLE);    //削る

        return lvSide;
    }

    /**
     * Replaces the target activity directly, without the cast the constructor applies.
     */
    public void SetActivity(ActAndAruqActivity c) {
        pappPointa = c;
    }


    /**
     * Dispatches on the tapped button id through a single if/else chain. Ids with no branch here
     * produce no action.
     */
    @Override
    public void CallBackMenu(int btnid) {
        if (btnid == R.id.traceflic_tegaki) {

        } else if (btnid == R.id.traceflic_vecdisp) {
            // Views are keyed by Class.toString(), which is "class " followed by the full name.
            // The GPS test view below is keyed by getName() instead.
            pappPointa.m_axBroad2.PushView(Br2PropVecterDispsettei.class.toString());
        } else if (btnid == R.id.traceflic_gps1_navi) {
            pappPointa.m_axBroad2.PushView(Br2PropNaviSettei.class.toString());
        } else if (btnid == R.id.traceflic_tstgpslink) {
            // Entries that need GPS check AppData2.GetGpsOption first and only show a toast when
            // the option is absent.
            if (AppData2.GetGpsOption() == false) {
                Toast.makeText(pappPointa, "GPSオプションがありません。", Toast.LENGTH_SHORT).show();
            } else {
                pappPointa.m_axBroad2.PushView(Br2SvsPosview2022.class.getName(), true);
            }
        } else if (btnid == R.id.traceflic_oldmenuopen) {
        } else if (btnid == R.id.traceflic_gpslink) {
            if (AppData2.GetGpsOption() == false) {
                Toast.makeText(pappPointa, "GPSオプションがありません。", Toast.LENGTH_SHORT).show();
            } else {
                Button vsunlink = (Button) pappPointa.findViewById(btnid);
                // The button's text colour doubles as state: GRAY means already connected, so only
                // a toast appears. Otherwise the tap is forwarded with performClick to the CAD
                // screen's toobtntest_gps button, so that button's own handler does the work.
                if (vsunlink.getCurrentTextColor() == Color.GRAY) {
                    Toast.makeText(pappPointa, "接続中です", Toast.LENGTH_SHORT).show();
                } else {
                    View vLink = pappPointa.GetCadScreenFromBroad2().findViewById(R.id.toobtntest_gps);
                    vLink.performClick();
                }
            }
        }else if (btnid == R.id.traceflic_gpsunlink) {
                // Uses the same gray-text test as the link branch, but without the GPS option
                // check. Here GRAY means already disconnected.
                Button vsunlink = (Button) pappPointa.findViewById(btnid);
            if (vsunlink.getCurrentTextColor() == Color.GRAY) {
                        Toast.makeText(pappPointa, "切断中です", Toast.LENGTH_SHORT).show();
                    }else{
                        View vLink = pappPointa.GetCadScreenFromBroad2().findViewById(R.id.toobtntest_gpsoff);
                        vLink.performClick();
                    }
        } else if (btnid == R.id.traceflic_exitfinish) {
            pappPointa.FinishKakuninTryHantei();
        } else if (btnid == R.id.traceflic_phot_settei) {
            Toast.makeText(pappPointa, "写真設定は準備中です", Toast.LENGTH_SHORT).show();
        }
        // This is a separate if after the chain. Because the ids differ, it only runs for
        // traceflic_hozon_settei.
        if (btnid == R.id.traceflic_hozon_settei) {
            try {
                Toast.makeText(pappPointa, "保存設定は準備中です", Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {

            }
        }

    }

    /**
     * btnid selects the list and tx holds the tapped label. Labels are compared whole with
     * compareTo, except the direction-display toggle.
     */
    @Override
    public void CallBackListMenu(int btnid, StringBuilder tx) {
        if (btnid == R.id.traceflic_navi) {
            if (tx.toString().compareTo("目標点タップ作成") == 0) {

            } else if (tx.toString().indexOf("目標方向表示") == 0) {
                // Inverts the direction-display flag and persists it with ConfigsysSave.
                // SetDisplayStatus(null,null) then refreshes the CAD screen so the change shows at
                // once.
                boolean b = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
                b = !b;
                AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", b);
                AppData.ConfigsysSave();
                pappPointa.GetCadScreenFromBroad2().SetDisplayStatus(null,null);
            } else if (tx.toString().compareTo("一覧・インポート・操作") == 0) {
                pappPointa.m_axBroad2.PushView(Br2NavisousaView.class.toString(), true);
            } else if (tx.toString().compareTo("目標点選択") == 0) {


                // Starts target selection, then turns direction display on if it was off, so the
                // chosen target is indicated. If it was already on, the config is neither written
                // nor saved.
                pappPointa.GetCadScreenFromBroad2().CommandProces_NaviPointSelect();
                boolean b = AppData.m_Configsys.GetPropBoolean("表示DISP_目標点方向指示");
                if (b == false) {
                    b = true;
                    AppData.m_Configsys.SetPropBoolean("表示DISP_目標点方向指示", b);
                    AppData.ConfigsysSave();
                    pappPointa.GetCadScreenFromBroad2().SetDisplayStatus(null,null);
                }
            }
        } else if (btnid == R.id.traceflic_othermenuofList) {
            if (tx.toString().compareTo("図面範囲適正化") == 0) {
                // A true result from GetZahyoClearing is treated as having no drawing data: a long
                // toast is shown and no recalculation runs.
                if (pappPointa.m_Aruq2DContenaView.m2DView.mp_mapDisp.GetZahyoClearing() == true) {
                    Toast.makeText(pappPointa, "描画データがありません", Toast.LENGTH_LONG).show();
                } else {
                    pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                }
            } else if (tx.toString().compareTo("自動スクロール切替［現在ON］") == 0) {
                // Choosing the ON label turns scrolling off by writing "0"; the OFF label writes
                // "1", matching the ==1 test in MenuSettei. These writes are saved with SaveMap,
                // not ConfigsysSave.
                AppData.m_Configsys.SetPropVal("pm_propa2ScrollModeOfGPS", "0");
                AppData.m_Configsys.SaveMap();
            } else if (tx.toString().compareTo("自動スクロール切替［現在OFF］") == 0) {
                AppData.m_Configsys.SetPropVal("pm_propa2ScrollModeOfGPS", "1");
                AppData.m_Configsys.SaveMap();


            } else if (tx.toString().compareTo("終了") == 0) {
                JAlertDialog2.showMessageType2Dismiss(pappPointa,"終了確認","アプリを終了します。\r\nよろしいですか？","OK","CANCEL",
                        new Dismiss2(){
                            @Override
                            public void DissmasFunction(Bundle reize, boolean modoru) {
                                // A null bundle, or a result that is missing or false
                                // (Bundle.getBoolean defaults to false), counts as CANCEL. Only OK
                                // calls appEnd.
                                boolean lok = reize != null && reize.getBoolean("result");
                                if(lok) {
                                    pappPointa.appEnd();
                                }
                            }
                        }
                );
            } else if (tx.toString().compareTo("電子コンパス使用［現在OFF］") == 0) {
                AppData.m_Configsys.SetPropBoolean("pSensorOfECompass", true);
                AppData.m_Configsys.SaveMap();
                // SensorSwitch2 runs after the save so the activity applies the new compass
                // setting.
                pappPointa.SensorSwitch2();
            } else if (tx.toString().compareTo("電子コンパス使用［現在ON］") == 0) {
                AppData.m_Configsys.SetPropBoolean("pSensorOfECompass", false);
                AppData.m_Configsys.SaveMap();
                pappPointa.SensorSwitch2();
            } else if (tx.toString().compareTo("図形属性定義にsmz使用［現在ON］") == 0) {
                // The new value is saved immediately but takes effect only at next start, which
                // the dialog tells the user.
                JAlertDialog2.showHai(pappPointa,"確認","次回起動時から有効です");
                AppData.m_Configsys.SetPropBoolean("図形属性定義にsmz使用", false);
                AppData.m_Configsys.SaveMap();
            } else if (tx.toString().compareTo("図形属性定義にsmz使用［現在OFF］") == 0) {
                JAlertDialog2.showHai(pappPointa,"確認","次回起動時から有効です");
                AppData.m_Configsys.SetPropBoolean("図形属性定義にsmz使用", true);
                AppData.m_Configsys.SaveMap();
            } else if (tx.toString().compareTo("縦横比率特殊端末対応[現在OFF]") == 0) {
                // Same pattern as above, except the message also asks the user to quit the app.
                JAlertDialog2.showHai(pappPointa,"確認","次回起動時から有効です。\n終了してください。");
                AppData.m_Configsys.SetPropBoolean("アスペクト比調整モード２", true);
                AppData.m_Configsys.SaveMap();
            } else if (tx.toString().compareTo("縦横比率特殊端末対応[現在ON]") == 0) {
                JAlertDialog2.showHai(pappPointa,"確認","次回起動時から有効です。\n終了してください。");
                AppData.m_Configsys.SetPropBoolean("アスペクト比調整モード２", false);
                AppData.m_Configsys.SaveMap();
            }
        }
    }

}
