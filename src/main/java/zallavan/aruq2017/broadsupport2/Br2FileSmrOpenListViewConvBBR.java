/*
 * Handles a tap in the smr file list and adds a route for files written by Assist or ScanSurvey,
 * whose background layer data can be split out of the smr into separate bbr files before opening.
 * onItemClick reads a summary from GetFileSyosai. Files labelled as new-type layers go to
 * AssistOpen_Layer4_aytoSaver_Open, which derives one bbr name per named layer. Other
 * Assist/ScanSurvey files are confirmed and, when their first background layer is large and stored
 * inside the smr, offered the naming step in betu_bbr_hozon_loadRendou0 and the rename view. Every
 * separation route ends in BBrFileKetteiAfterAndEnding, which splits the layers, reloads with
 * m_ReadDataOfNotMtxMode set, points each layer at its bbr file, overwrite-saves and reopens the
 * smr; files from neither source fall back to the parent class.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.AppDataF;
import zallavan.andaruq.AppDataF2;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;

/**
 * Only the tap handler is overridden; pappPointa, m_InitPath, OnLoadstartBrizak and
 * OpenFileExecDocumentZeroN are not declared here and are inherited.
 */
public class Br2FileSmrOpenListViewConvBBR extends Br2FileSmrOpenListView2 {


    public Br2FileSmrOpenListViewConvBBR(Context context) {
        super(context);

    }

    /**
     * Every tap starts by clearing m_ReadDataOfNotMtxMode; only BBrFileKetteiAfterAndEnding sets
     * it to true, so the flag stays true from a separation until the next tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        AppData2.m_MainDocument.m_ReadDataOfNotMtxMode=false;

        final AdapterView<?> m_parent2= parent;

        /* ボタン二度押し防止 */
        parent.setEnabled(false);
        // The grid is disabled at once and re-enabled 200 ms later on the handler, so a second tap
        // inside that window is ignored.
        pappPointa.m_handler.postDelayed( () -> m_parent2.setEnabled(true) ,  200 );

        try {
            //選択データを読み込む
            GridViewRaku.GridOnelineField sitei = (GridViewRaku.GridOnelineField) ((GridView) parent).getAdapter().getItem(position);
            // The row title is used when it is non-null and non-empty; otherwise the first field
            // cell of the row is taken as the file name.
            String filename2 = (sitei.m_Title != null && sitei.m_Title.compareTo("") != 0) ? sitei.m_Title : sitei.m_FiledDatas.get(0);
            final String filename = filename2;
            // When m_InitPath is longer than the data folder, the part after the data-folder
            // prefix is inserted, so this assumes m_InitPath starts with the data folder; e.g.
            // data folder /d/, m_InitPath /d/sub/ and file a.smr give /d/sub/a.smr.
            final  String fullpath = AppData.GetDataFolder() + ((m_InitPath.length() - AppData.GetDataFolder().length() > 0) ? m_InitPath.substring(AppData.GetDataFolder().length()) : "") + filename;

            //ファイルの情報を取得する
            final String[] syosai = GetFileSyosai(fullpath);

            // GetFileSyosai returns null only after catching an exception, so any failure reading
            // the file information ends here with a toast.
            if (syosai == null) {
                Toast.makeText(pappPointa, "FileError (SS-A180)", Toast.LENGTH_LONG).show();
                return;
            }

            // Exact match on the label GetFileSyosai builds; such files go straight to automatic
            // layer extraction and skip the size check below, and the boolean passed only selects
            // the dialog wording.
            if (syosai[0].compareTo("(Assist新型レイヤ)") == 0) {
                //個別bbr ファイル読み込みと判定をする。
                AssistOpen_Layer4_aytoSaver_Open(syosai,filename,false);
                return;
            }

            // Same route as above with the ScanSurvey wording.
            if (syosai[0].compareTo("(ScanSurvey新型レイヤ)") == 0) {
                //個別bbr ファイル読み込みと判定をする。
                AssistOpen_Layer4_aytoSaver_Open(syosai,filename,true);
                return;
            }

            final String alertmsg = String.format("[%s]を開きます。\nよろしいですか？", filename);

            //もし配置路が異なっていれば追記する。
            String split2ok =  filename;
            // Rebuilds the data-folder-relative name as openName, which the load and rename steps
            // receive; openFullpath ends up equal to fullpath above.
            if (m_InitPath.length() -  AppData.GetDataFolder().length() > 0) {
                split2ok = m_InitPath.substring(AppData.GetDataFolder().length()) + split2ok;
            }
            final String openName = split2ok;
            final String openFullpath = AppData.GetDataFolder() + openName;
            StringBuilder OUTemsg = new StringBuilder();
            // The file information is read a second time here; a null result skips the
            // Assist/ScanSurvey branch and hands the tap to the parent.
            final AppDataF2.SmrFileInformation flinfo =   AppDataF2.GetFileTest(openFullpath,OUTemsg);
            //Assist/ScanSurvey	出力の確認
            if (flinfo != null && (flinfo.m_Assist8Output || flinfo.m_ScansurveyOutput)) {
                // The ScanSurvey wording wins when both output flags are set.
                String title =  (flinfo.m_ScansurveyOutput) ? "Scansurveyが出力したファイル\n" + alertmsg : "Assistが出力したファイル\n" + alertmsg;
                JAlertDialog2.showMessageType2Dismiss(pappPointa, "smrの開く確認", title,
                        "はい","キャンセル",
                        (bundle, flags) -> {

                            if (JAlertDialog2.isOk(bundle,flags) ) {
                                //背景レイヤデータがあるとき＆外見flag true＆１２メガ以上　→　分離保存確認する。
                                boolean kakunincheck=false;

                                // Separation is proposed only when the file uses the four-layer
                                // format, layer 1 has no bbr file name recorded (its data is still
                                // inside the smr) and that data is over 12,000,000 bytes.
                                if (flinfo != null && flinfo.m_notOfMtxLayer4 == false) {
                                    if (flinfo.m_BackLayerInfo[0].m_bbr_filename.compareTo("") == 0) {
                                        if (flinfo.m_BackLayerInfo[0].m_backLayerDataSize > 12000000) {
                                            kakunincheck = true;
                                        }
                                    }
                                }

                                if (kakunincheck) {
                                    // The size is shown in whole MB by integer division, e.g.
                                    // 25,400,000 bytes shows as [25MB].
                                    final String kakuninmsg = String.format("背景レイヤデータサイズが[%dMB]あります。\nbbrファイルに分離保存を推奨します。\n(CPU負荷により、処理が止まることがあります)\n分離処理を行いますか？", flinfo.m_BackLayerInfo[0].m_backLayerDataSize / 1000000);
                                    JAlertDialog2.showMessageType2Dismiss(pappPointa,"背景データサイズ確認（12MB以上）", kakuninmsg,
                                            "はい","分離しない",
                                            (bundle2, flags2) -> {
                                                if (JAlertDialog2.isOk(bundle2, flags2)) {
                                                    // Yes starts separation with the naming step;
                                                    // declining opens the smr unchanged.
                                                    betu_bbr_hozon_loadRendou0(openFullpath, openName);
                                                } else {
                                                    OnLoadstartBrizak(openName);
                                                }
                                            });
                                } else {
                                    OnLoadstartBrizak(openName);
                                }
                            }
                        });

            } else {
                // Files from neither Assist nor ScanSurvey, or whose information could not be
                // read, use the parent's open handling.
                super.onItemClick(parent, v, position, id);
            }

        }catch (Throwable e) {
            // Any exception from the lookup or the dialogs is swallowed, so a failed tap simply
            // does nothing further.
            e.toString();
        }


    }

    /* File情報から、Assist型 Layer4 のbbrファイル名を決めて、smrから背景レイヤを取り出す */
    protected void  AssistOpen_Layer4_aytoSaver_Open(String[] syosai,String filename,boolean scansurvey) {

        //この場合のサマリーは改行で区切られる
        final String[] bbrinformation = jbaseMoji.splitReal(syosai[2], "\n");
        // syosai[2] holds the four layer names GetFileSyosai joined with newlines, and any other
        // count is treated as a damaged summary; since names are filled only for layers stored
        // inside the smr, external layers arrive empty and get no bbr file here.
        if (bbrinformation.length != 4) {
            Toast.makeText(pappPointa, "FileError (SS-A181)", Toast.LENGTH_LONG).show();
            return;
        }

        final String alertmsg = String.format("Assist出力の\n[%s]を開きます。\n(背景レイヤの取り出しを自動で行います)\nよろしいですか？", filename);
        // Only the dialog text depends on the scansurvey flag; the separation below is identical
        // for both sources.
        final String alertmsg2 = scansurvey ? String.format("Scansurvey出力の\n[%s]を開きます。\n(背景レイヤの取り出しを自動で行います)\nよろしいですか？", filename) : alertmsg;

        JAlertDialog2.showMessageType2Dismiss(pappPointa,"smrの開く確認",alertmsg2,
                "はい","キャンセル",
                (bundle, flags) -> {
                    if (JAlertDialog2.isOk(bundle,flags) ) {
                        // A slot stays empty unless its layer name is non-empty, and
                        // BBrFileKetteiAfterAndEnding skips empty slots, so each slot index is the
                        // layer it belongs to.
                        String targetBbrname = "";
                        String targetBbrname2 = "";
                        String targetBbrname3 = "";
                        String targetBbrname4 = "";
                        try {

                            // One message buffer serves all four name checks, and any text in it
                            // after a check aborts the whole operation before anything is written.
                            StringBuilder ERRmsg = new StringBuilder();
                            if (bbrinformation[0].compareTo("") != 0) {
                                // The bbr base name is the part of the smr name that FileCutter3
                                // returns for mode 1, an underscore and the layer name, passed
                                // through FalinameCheck_kaburikaihi with mode -1, which reports
                                // problems through ERRmsg.
                                String tbbr = jbaseFile.FileCutter3(filename, 1) + "_" + bbrinformation[0];
                                tbbr = Br2BBRnamechangeView.FalinameCheck_kaburikaihi(tbbr,-1,ERRmsg);
                                if (ERRmsg.toString().compareTo("") != 0) {
                                    Toast.makeText(pappPointa, "FileError (SS-A182):" + ERRmsg.toString(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The backlayer extension is appended only after the check, so the
                                // check sees the name without it.
                                targetBbrname = tbbr + "." + AppData.DATA_BACKLAYER_EXT;
                            }

                            // Layers 2 to 4 repeat the same naming and check, each writing its own
                            // slot.
                            if (bbrinformation[1].compareTo("") != 0) {
                                String tbbr = jbaseFile.FileCutter3(filename, 1) + "_" + bbrinformation[1];
                                tbbr = Br2BBRnamechangeView.FalinameCheck_kaburikaihi(tbbr,-1,ERRmsg);
                                if (ERRmsg.toString().compareTo("") != 0) {
                                    Toast.makeText(pappPointa, "FileError (SS-A182):" + ERRmsg.toString(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                targetBbrname2 = tbbr + "." + AppData.DATA_BACKLAYER_EXT;
                            }

                            if (bbrinformation[2].compareTo("") != 0) {
                                String tbbr = jbaseFile.FileCutter3(filename, 1) + "_" + bbrinformation[2];
                                tbbr = Br2BBRnamechangeView.FalinameCheck_kaburikaihi(tbbr,-1,ERRmsg);
                                if (ERRmsg.toString().compareTo("") != 0) {
                                    Toast.makeText(pappPointa, "FileError (SS-A182):" + ERRmsg.toString(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                targetBbrname3 = tbbr + "." + AppData.DATA_BACKLAYER_EXT;
                            }

                            if (bbrinformation[3].compareTo("") != 0) {
                                String tbbr = jbaseFile.FileCutter3(filename, 1) + "_" + bbrinformation[3];
                                tbbr = Br2BBRnamechangeView.FalinameCheck_kaburikaihi(tbbr,-1,ERRmsg);
                                if (ERRmsg.toString().compareTo("") != 0) {
                                    Toast.makeText(pappPointa, "FileError (SS-A182):" + ERRmsg.toString(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                targetBbrname4 = tbbr + "." + AppData.DATA_BACKLAYER_EXT;
                            }


                            /* smrファイルにbbrファイル名を登録して、保存する */
                            final String[] bbr_names = new String[4];
                            bbr_names[0] = targetBbrname;
                            bbr_names[1] = targetBbrname2;
                            bbr_names[2] = targetBbrname3;
                            bbr_names[3] = targetBbrname4;
                            // The smr path is the data folder plus the bare file name, so this
                            // route expects the smr directly in the data folder.
                            BBrFileKetteiAfterAndEnding(AppData.GetDataFolder() + filename, bbr_names);

                        }catch (Throwable e) {
                            // Exceptions are only logged; no message reaches the user.
                            AppData.SCH2(e.toString());
                        }
                    }
                });
    }


    /* bbr取出しの下処理 bbrファイル名変更画面へ移譲 */
    protected void betu_bbr_hozon_loadRendou0(String fullpath, String shortfilename) {

        StringBuilder sb = new StringBuilder();
        // FalinameCheck_kaburikaihi proposes a bbr base name from the smr path in mode 0; an empty
        // result means no usable name, and sb then carries the text shown to the user.
        String setBBRname = Br2BBRnamechangeView.FalinameCheck_kaburikaihi(fullpath,0,sb);
        if (setBBRname.compareTo("") == 0) {
            JAlertDialog2.showHaiDismiss(pappPointa, "確認", sb.toString(), (bundle, flags) -> { });
            return;
        }
        String msg = String.format("bbrファイルを保存します。ファイル名は、\n[%s.bbr]\nでよろしいですか？", setBBRname);
        JAlertDialog2.showMessageType2Dismiss(pappPointa,"bbr保存確認",msg,
                "変更する","そのまま使用",
                (bundle, flags) -> {

                    // The positive button here is the change option and opens the rename view; the
                    // negative button keeps the proposed name.
                    if (JAlertDialog2.isOk(bundle, flags)) {
                        betu_bbr_hozon_loadRendouPocBr2BBRnamechangeView(fullpath,shortfilename);
                    } else {
                        // Only layer 1 gets a file name on this route; the other three slots stay
                        // empty, so those layers remain inside the smr.
                        String[] bbr_names = new String[4];
                        bbr_names[0] = setBBRname + "." + AppData.DATA_BACKLAYER_EXT;
                        bbr_names[1] = "";
                        bbr_names[2] = "";
                        bbr_names[3] = "";
                        BBrFileKetteiAfterAndEnding(fullpath,bbr_names);
                    }
                });
    }

    /* bbrファイル名変更画面を開く */
    protected void betu_bbr_hozon_loadRendouPocBr2BBRnamechangeView(String fullpath,final  String shortfilenameParam) {

        /* バージョンチェックをする */
        String version = AppDataF.IsVersionCheck(fullpath);
        // IsVersionCheck returns the literal success when the file may be processed; any other
        // string is itself the message shown.
        if (version.compareTo("success") != 0) {
            Toast.makeText(pappPointa, version, Toast.LENGTH_LONG).show();
            return;
        }

        // The cast relies on PushView creating and returning an instance of the class whose name
        // is passed.
        Br2BBRnamechangeView brchen_view = (Br2BBRnamechangeView)pappPointa.m_axBroad2.PushView(Br2BBRnamechangeView.class.getName(), true);
        // The rename view receives a path in the vectors subfolder of the data folder built from
        // the short name, while the callback below still uses the original smr path.
        brchen_view.m_fullPath =   AppData.GetDataFolder() + "vectors/" + shortfilenameParam;
        /* Br2BBRnamechangeViewが消える時のコールバック */
        brchen_view.m_endCallBack = (ids) -> {
            BBrFileKetteiAfterAndEnding(fullpath,brchen_view.m_OutSideFileNames);
            m_Debug++;
        };
    }

    static int m_Debug;

    /*
       smrから背景ベクタを分離し、bbrファイル名を登録して上書き保存する
    */
    protected void BBrFileKetteiAfterAndEnding(String fullpath,String[] bbr_names) {

        // doc_name is passed to the loader and to the reopen, while doc_fullname is the full path
        // used for splitting.
        final String doc_name = jbase.FileCutter3(fullpath,3); // xxx.smr
        final String doc_fullname =  fullpath;

        /* ２　ロード */
        AppData2.m_MainDocument.clear();
        final StringBuilder sb = new StringBuilder();

        //プログレスダイアログ
        final ProgressDialog pdg = new ProgressDialog(pappPointa);
         pdg.setTitle("背景ベクタデータ");
         pdg.setMessage("smrから分離中");
         pdg.show();

        // The work is posted to pappPointa's handler 500 ms after the document was cleared and the
        // progress dialog shown, and a further 600 ms sleep runs before the split.
        pappPointa.m_handler.postDelayed( () -> {

            try {

                AppData.SCH2("smrから分離中_start");
                Thread.sleep(600);
                // SmrInterMtx_BunriBBR splits the layers named in bbr_names out of the smr at
                // doc_fullname; on false, sb holds the reason, which is shown as a toast.
                boolean br = AppDataF2.SmrInterMtx_BunriBBR(doc_fullname,bbr_names,sb);
                AppData.SCH2("smrから分離中_end");
                if (br == false) {
                    //失敗
                    Toast.makeText(pappPointa,sb.toString(), Toast.LENGTH_LONG).show();
                    pdg.dismiss();
                    return;
                }

            }catch (Throwable e) {
                // An exception is only logged; the dialog is closed and no load follows.
                AppData.SCH2(e.toString());
                pdg.dismiss();
                return;
            }

            // The dialog closes before the reload below begins.
            pdg.dismiss();

            /* ReadControlerを使わないモード */
            AppData2.m_MainDocument.m_ReadDataOfNotMtxMode = true;

            /* ２　２．　サブファイル）ロード */
            OpenFileExecDocumentZeroN(pappPointa, doc_name,new JSimpleCallback.JSimpleCallbackObjectKahen() {
                // param[0] carries the load result as a Boolean; after a failed load nothing
                // further happens and the document stays cleared.
                @Override
                public void CallbackJump(Object[] info, Object[] param) {

                    if ((Boolean)param[0]) {

                        Thread.currentThread().toString();

                        //２１ 意匠属性の読み込み

                        AppData2.m_zokuDtaController.clear();
                        // Shape attribute definitions are reloaded from an .smz beside the smr
                        // only when the config flag is on and that file exists; otherwise the
                        // controller stays cleared.
                        if (AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用")) {    //=trueのとき
                            String fullp_smz = jbase.FileCutter3(fullpath,4) + ".smz";
                            if (new java.io.File(fullp_smz).exists()) {
                                // 存在しているのでファイル読み込み
                                AppData2.m_zokuDtaController.execOfLoad(fullp_smz);
                            }
                        }

                        // Holds every matrix layer of the freshly loaded document; slot i of
                        // bbr_names is applied to layer i.
                        IOJZukeiContentMtx.IOJZukeiContentMtxGroup mtx1 = AppData2.GetMtxLayerAll();

                        int bbr_siz = bbr_names.length;
                        for (int i = 0; i < bbr_siz ; i++) {
                            if (bbr_names[i].compareTo("") != 0) {
                                IOJZukeiContentMtx mtx2 = mtx1.GetMtxLayer(i);
                                // The in-memory block is dropped and the bbr file name stored, so
                                // the layer refers to its external file instead of embedded data.
                                mtx2.SetBinalyBlock(null);
                                mtx2.SetFileBBRName(bbr_names[i]);

                                // The layer name is the mode-1 part of the bbr name cut at the
                                // first $; e.g. a part abc$1 becomes abc, and a part without $ is
                                // kept whole.
                                String mtx_naem = jbaseFile.FileCutter3(bbr_names[i],1);
                                int dodull = mtx_naem.indexOf("$");
                                if (dodull != -1) {
                                    mtx_naem = mtx_naem.substring(0, dodull);
                                }
                                mtx2.SetName(mtx_naem);
                                /* c++側の背景ベクタメモリ解放 */
                                jniclass.NdkMemFreeBackVecLay(0);
                                // Once the native side's back vector memory is released, the
                                // recorded native size is zeroed to match it.
                                mtx2.m_VecInternalHoldMemoryMtxSizeNDK = 0;
                            }
                        }


                        // The save waits for this notice to be dismissed; then only background
                        // layer 1 is set to show, WriteDataUpdateX saves, and on success the
                        // document is cleared, the 2D view redrawn and the smr reopened through
                        // OnLoadstartBrizak 100 ms later.
                        JAlertDialog2.showHaiDismiss(pappPointa,"確認", "自動でsmrを上書き保存します。",
                                (bundle, flags) -> {
                                    /* クリアしたので、AppDataのm_Configsysへ設定内容を移す */
                                    AppData.m_Configsys.SetPropVal("背景レイヤ同時表示", "[背景レイヤ1]$&$1$,$[背景レイヤ2]$&$0$," + "$[背景レイヤ3]$&$0$,$[背景レイヤ4]$&$0");

                                    /* 再保存する */
                                    if(AppData2.m_MainDocument.WriteDataUpdateX(new StringBuilder(),new StringBuilder())) {
                                        /* ７　２）　subdocumentのクリア。 　*/
                                        AppData2.m_MainDocument.clear();

                                        /* （背景ベクタ）画面更新 */
                                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);

                                        //smrを開き直す
                                        ActAndAruqActivity.m_handler.postDelayed( () -> OnLoadstartBrizak(doc_name),100);

                                        m_Debug++;
                                    } else {

                                        // A failed save leaves the document loaded and only shows
                                        // an error code.
                                        JAlertDialog2.showHai(pappPointa,"ERROR","異常が発生しました。\n(WR6621)" );
                                        //エラーダイアログ
                                    }
                                });

                    }
                }
            });   //コンバートとして


        }, 500);


    }


    //file情報の取得
    public static   String[] GetFileSyosai(String fullpath) {
        // The result feeds onItemClick: slot 0 is compared with the new-type labels and slot 2 is
        // split back into four names; any exception, including one from a null info object, makes
        // the method return null.
        String filename = "";
        String[] retdta = new String[] { "","","\n\n\n" };  //[0]:出力元表記 [1]:背景レイヤ表記 [2]:レイヤ名（改行区切り）
        try {
            m_Debug++;
            if (fullpath.indexOf("OLD最新") != -1) {
                m_Debug++;
            }
            StringBuilder sb = new StringBuilder();
            AppDataF2.SmrFileInformation flinfo =   AppDataF2.GetFileTest(fullpath,sb);
            // bbr1 starts as a placeholder name that survives only when layer 1 is internal and
            // unnamed; bbr2 to bbr4 start empty.
            String muri=""; String bbr1 = "レイヤ1名称無し"; String bbr2 = ""; String bbr3 = ""; String bbr4 = "";
            // Files without the four-layer format get one of two fixed summaries and no names, and
            // the per-layer summary below is skipped.
            if (flinfo.m_notOfMtxLayer4) {
                //新型ではない(背景ベクタなし）
                muri =  "(外部ﾌｧｲﾙ背景ﾚｲﾔ無し)";
                if (flinfo.m_BGData_Count > 0) {
                    muri= "(内蔵背景レイヤ既存型)";
                }
                bbr1 = "";

            } else {
                // bbrlist gets one token per layer in order: 内蔵 for an internal layer 1, 内 for
                // internal layers 2 to 4, - for empty or unreadable layers, and the size of an
                // external file in whole MB, with # before it for layers 2 to 4.
                StringBuilder bbrlist = new StringBuilder();
                // External bbr files are looked up in the vectors subfolder of the data folder.
                String  path1 = AppData.GetDataFolder() + "vectors/";

                //layer1
                if (flinfo.m_BackLayerInfo[0].m_bbr_filename.compareTo("") == 0) {
                    if (flinfo.m_BackLayerInfo[0].m_backLayerDataCount > 0) {
                        bbrlist.append("内蔵");
                        if (flinfo.m_BackLayerInfo[0].m_Name.compareTo("") != 0) {
                            bbr1 = flinfo.m_BackLayerInfo[0].m_Name;
                        }
                    } else {
                        //空
                        bbr1 = "";
                        bbrlist.append("-");
                    }

                } else {

                    // An external layer 1 contributes no name, so the extraction route creates no
                    // bbr name for it.
                    bbr1 = "";
                    try {
                        // File.length returns 0 for a missing file, so a missing or empty bbr
                        // shows as -.
                        File bbrPath = new File(path1 + flinfo.m_BackLayerInfo[0].m_bbr_filename);
                        if (bbrPath.length() > 0) {
                            // Size in MB by integer division, e.g. 15,300,000 bytes appends 15.
                            long fidasize = (int) (bbrPath.length()) / 1000000;
                            bbrlist.append(String.valueOf(fidasize));
                        } else {
                            bbrlist.append("-");
                        }
                    } catch (Throwable e) {
                        bbrlist.append("-");
                    }
                }

                //layer2
                if (flinfo.m_BackLayerInfo[1].m_bbr_filename.compareTo("") == 0) {
                    if (flinfo.m_BackLayerInfo[1].m_backLayerDataCount > 0) {
                        bbrlist.append("内");
                        if (flinfo.m_BackLayerInfo[1].m_Name.compareTo("") != 0) {
                            bbr2 = flinfo.m_BackLayerInfo[1].m_Name;
                        } else {
                            bbr2 = "レイヤ2名称無し";
                        }
                    } else {
                        bbr2 = "";
                        //空
                        bbrlist.append("-");
                    }
                } else {

                    try {
                        File bbrPath = new File(path1 + flinfo.m_BackLayerInfo[1].m_bbr_filename);
                        if (bbrPath.length() > 0) {
                            int fidasize = (int) (bbrPath.length()) / 1000000;
                            bbrlist.append(String.format("#%d", fidasize));
                        } else {
                            bbrlist.append("-");
                        }
                    } catch (Throwable e) {
                        bbrlist.append("-");
                    }
                }

                //layer3
                if (flinfo.m_BackLayerInfo[2].m_bbr_filename.compareTo("") == 0) {
                    if (flinfo.m_BackLayerInfo[2].m_backLayerDataCount > 0) {
                        bbrlist.append("内");
                        if (flinfo.m_BackLayerInfo[2].m_Name.compareTo("") != 0) {
                            bbr3 = flinfo.m_BackLayerInfo[2].m_Name;
                        } else {
                            bbr3 = "レイヤ3名称無し";
                        }

                    } else {
                        bbr3 = "";
                        //空
                        bbrlist.append("-");
                    }
                } else {

                    try {
                        File bbrPath = new File(path1 + flinfo.m_BackLayerInfo[2].m_bbr_filename);
                        if (bbrPath.length() > 0) {
                            int fidasize = (int) (bbrPath.length()) / 1000000;
                            bbrlist.append(String.format("#%d", fidasize));
                        } else {
                            bbrlist.append("-");
                        }
                    } catch (Throwable e) {
                        bbrlist.append("-");
                    }
                }

                //layer4
                if (flinfo.m_BackLayerInfo[3].m_bbr_filename.compareTo("") == 0) {
                    if (flinfo.m_BackLayerInfo[3].m_backLayerDataCount > 0) {
                        bbrlist.append("内");
                        if (flinfo.m_BackLayerInfo[3].m_Name.compareTo("") != 0) {
                            bbr4 = flinfo.m_BackLayerInfo[3].m_Name;
                        } else {
                            bbr4 = "レイヤ4名称無し";
                        }

                    } else {
                        bbr4 = "";
                        //空
                        bbrlist.append("-");
                    }
                } else {

                    try {
                        File bbrPath = new File(path1 + flinfo.m_BackLayerInfo[3].m_bbr_filename);
                        if (bbrPath.length() > 0) {
                            int fidasize = (int) (bbrPath.length()) / 1000000;
                            bbrlist.append(String.format("#%d", fidasize));
                        } else {
                            bbrlist.append("-");
                        }
                    } catch (Throwable e) {
                        bbrlist.append("-");
                    }
                }

                // ---- means no layers at all; any 内 means at least one internal layer, with 内蔵---
                // (only layer 1, internal) given a fixed text; otherwise no layer is internal,
                // e.g. 15#2-- becomes (外部背景レイヤ(MB):15#2--).
                if (bbrlist.toString().compareTo("----") == 0) {
                    muri = String.format("(背景レイヤ無し)");
                } else if (bbrlist.toString().indexOf("内") != -1) {
                    if (bbrlist.toString().compareTo("内蔵---") == 0) {
                        muri = String.format("(内蔵背景レイヤ）");
                    } else {
                        muri = String.format("(%s)", bbrlist.toString());
                    }
                } else {
                    muri = String.format("(外部背景レイヤ(MB):%s)", bbrlist.toString());
                }
            }

            //Assist/ScanSurvey出力の時は表記を変える。
            if (flinfo.m_Assist8Output || flinfo.m_ScansurveyOutput) {


                // ScanSurvey replaces Assist when both flags are set.
                if (flinfo.m_Assist8Output) {
                    filename= "(Assist";
                }
                if (flinfo.m_ScansurveyOutput) {
                    filename= "(ScanSurvey";
                }

                // A file counts as new-type when layers 2 to 4 hold any data, or when only layer 1
                // has data and its name is not 背景レイヤ; e.g. counts 5,0,0,0 named 背景レイヤ give
                // (Assist), while 5,3,0,0 give (Assist新型レイヤ).
                int cnt1 = flinfo.m_BackLayerInfo[0].m_backLayerDataCount;
                int sumN = flinfo.m_BackLayerInfo[1].m_backLayerDataCount
                        + flinfo.m_BackLayerInfo[2].m_backLayerDataCount
                        + flinfo.m_BackLayerInfo[3].m_backLayerDataCount;

                if (sumN > 0) {
                    filename =  filename.concat("新型レイヤ)");
                } else {
                    if (cnt1 > 0) {
                        boolean flgCH = (flinfo.m_BackLayerInfo[0].m_Name.compareTo("背景レイヤ" ) != 0 ) ? true : false;
                        filename =  flgCH ?  filename.concat("新型レイヤ)") : filename.concat(")");
                    } else {
                        filename =  filename.concat(")");  //背景レイヤなし
                    }

                }

                //新型レイヤの時はレイヤ名をサマリーに入れる。
                if (filename.compareTo("(Assist新型レイヤ)") == 0) {
                    retdta[2] = bbr1 + "\n" +  bbr2 + "\n" +  bbr3 + "\n" +  bbr4;
                } else if (filename.compareTo("(ScanSurvey新型レイヤ)") == 0) {
                    retdta[2] = bbr1 + "\n" +  bbr2 + "\n" +  bbr3 + "\n" +  bbr4;
                }

            } else {
                // Files from neither source get an empty label, which sends onItemClick down its
                // normal path.
                filename= "";
            }

            retdta[0] = filename;
            retdta[1] = muri;

            return retdta;

        } catch (Throwable e) {
            // Exceptions are logged and fall through to the null return.
            AppData.SCH2(e.toString());
        }

        return null;

    }

}
