/*
 * Keeps the photo grid in step with the photo-name list of one held ApexFOne item
 * (m_holdTenInfo.m_zokusei.m_PhotPathArray), overriding hooks of Br2PhotlistExifView. The grid is
 * refilled from that list, both on request and after the linked camera operation returns. Checked
 * photos are deleted on a worker thread, and a photo can be renamed through a popup editor. After
 * each delete or rename, list entries are matched to the file name without regard to case, the
 * list is changed, the item is written back through
 * AppData2.GetZukeidata(0).SetApexDataAllKushizashi, and DocumentSaveUpdate(false) is called.
 * deleteExec and FileRename expect m_holdTenInfo and its list to be set.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.operation3.cmHen4PhotoLinkSatsueiOperation;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;

import java.io.File;
import java.util.ArrayList;

public class Br2PhotlistExifTenlinkView extends Br2PhotlistExifView
{
    /**
     * Item whose photo-name list feeds the grid; set from outside before the grid is refilled.
     */
    public ApexFOne m_holdTenInfo =null;

    /**
     * Optional; OnClose passes it 0.
     */
    JSimpleCallback m_CloseWindowCallback=null;

    public Br2PhotlistExifTenlinkView(Context context)
    {
        super(context);
    }

    public void SetCloseWindowCallBack(JSimpleCallback actban)
    {
        m_CloseWindowCallback=actban;
    }

    //ウィンドウクローズイベント

    @Override
    public void OnClose()
    {
        if(m_CloseWindowCallback != null)
            m_CloseWindowCallback.CallbackJump(0);
    }

    /**************************************************
     *
     * 各ExtenderSubClass
     *
     **************************************************/

    //Adapter再生成
    @Override
    protected void RemakeAdapter()
    {

        // The grid list is emptied even when no item is held, but the adapter is rebuilt only when
        // the held item, its m_zokusei and its list are all present.
        m_ThumbnailSlecter.m_StringPhotArray.clear();
        if(m_holdTenInfo != null) {
            if (m_holdTenInfo.m_zokusei != null)
                if (m_holdTenInfo.m_zokusei.m_PhotPathArray != null)
                {
                    m_ThumbnailSlecter.m_StringPhotArray.clear();


                    // Entries are names relative to m_basePath; deleteExec builds the full path as
                    // m_basePath + "/" + name.
                    int count=m_holdTenInfo.m_zokusei.m_PhotPathArray.size();
                    for (int i = 0; i < count; i++) {
                        m_ThumbnailSlecter.m_StringPhotArray.add(m_holdTenInfo.m_zokusei.m_PhotPathArray.get(i));
                    }

                    Br2PhotlistExifViewSubModuleBase.ImageArrayAdapter adapte = m_ThumbnailSlecter.NewAdapter(pappPointa);
                    m_ThumbnailSlecter.m_GridView.setAdapter(adapte);
                    adapte.notifyDataSetChanged();
                    m_ThumbnailSlecter.FileCountDisp();
                }
        }
    }


    @Override
    protected void CameraTestSatu()
    {
        //カメラをテスト起動

        cmHen4PhotoLinkSatsueiOperation.PhotEngineLINKLINK(
                m_holdTenInfo,
                this.pappPointa,
                dcOpeCodeOneTec.OPECODE.NH4PHOTOLINK_BROWS,
                (code)->{
                    // When the camera operation calls back, the grid is refilled so that newly
                    // linked photos appear.
                    RemakeAdapter();
                }
        );
    }



    //削除実行
    @Override
    protected void deleteExec(JSimpleCallback actban)
    {
        try{
            GridView gridView1 = (GridView) findViewById(R.id.imagegridView);//GridView
            ArrayList<String> deletelistString1 =new ArrayList<>();
            // Checked positions index m_StringPhotArray directly, so the grid order must match
            // that list; the selection is read here on the UI thread before the worker starts.
            int count= gridView1.getCount();

            for (int syorid = 0; syorid < count;syorid++)
            {
                //削除
                boolean ck1 = gridView1.isItemChecked(syorid);

                if (ck1)
                {
                    //削除指定だったので削除リストに追加する。
                    deletelistString1.add(m_ThumbnailSlecter.m_StringPhotArray.get(syorid));
                }
            }
            ProgressDialog progressDialog=new ProgressDialog(pappPointa);
            progressDialog.setTitle("削除処理中");
            progressDialog.setMessage("数秒間お待ちください");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Counter shared with the worker; it counts only files whose delete returned true.
            final JInteger rc1=new JInteger(0);
            Thread actmain= new Thread(()->{
                try{
                    Thread.sleep(400);

                    int size = deletelistString1.size();
                    for (int sid = 0; sid < size; sid++)
                    {
                        String del1 = m_basePath + "/" + deletelistString1.get(sid);

                        // A failed delete is not counted, but the name is still removed from the
                        // list below.
                        if (new File(del1).delete())
                        {
                            //削除成功数を加算
                            rc1.SetValue(rc1.GetValue() + 1);
                        }
                        // Mode 3 gives the file name only, lowercased like the stored names it is
                        // compared with (the path itself is deleted as it is).
                        String extname=jbaseFile.FileCutter3(del1,3).toLowerCase();//ファイル名のみ落とす

                        //電伝使用配列から削除
                        {

                            int ubound1 = m_holdTenInfo.m_zokusei.m_PhotPathArray.size() - 1;
                            // Going backwards keeps unvisited indices valid while removing, and
                            // every entry matching the name is removed, duplicates included.
                            for (int sidx = ubound1; sidx != -1; sidx--)
                            {
                                String str1 = m_holdTenInfo.m_zokusei.m_PhotPathArray.get(sidx);
                                str1=str1.toLowerCase();

                                if (str1.compareTo(extname) == 0)
                                {
                                    m_holdTenInfo.m_zokusei.m_PhotPathArray.remove(sidx);
                                }
                            }
                            // The item is written back and saved once per deleted name, so three
                            // checked photos mean three saves.
                            AppData2.GetZukeidata(0).SetApexDataAllKushizashi(m_holdTenInfo, dcOpeCodeOneTec.OPECODE.NH4PHOTOLINK_BROWS.getInt());
                            pappPointa.DocumentSaveUpdate(false);
                        }
                    }
                    final ActAndAruqActivity curfo = this.pappPointa;

                    curfo.m_handler.post(()->{
                        //画面更新、進捗破棄
                        progressDialog.dismiss();
                        // The callback receives the success count, for example 2 when one of three
                        // deletes failed.
                        actban.CallbackJump(rc1.GetValue());
                    });

                } catch (Throwable ex){
                    AppData.SCH2(ex.toString());
                    // On an exception the dialog is still closed, and the count reached so far is
                    // reported.
                    pappPointa.m_handler.post(()->{
                        progressDialog.dismiss();
                        actban.CallbackJump(rc1.GetValue());
                    });
                }
            });

            final ActAndAruqActivity curfo=this.pappPointa;


            // The worker starts about 100 ms later from the activity's handler, then sleeps 400 ms
            // more before it deletes anything.
            curfo.m_handler.postDelayed(()->{
                actmain.start();
            },100);


        }catch(Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }




    @Override
    protected void FileRename(String srcpath1)
    {
        //ポップアップウィンドウで編集開始する。
        Br2ZPopBreakSetEdit1 win1=(Br2ZPopBreakSetEdit1)pappPointa.m_axBroad2.PushView(Br2ZPopBreakSetEdit1.class.getName(), true);
        // The editor is prefilled with the file-name part (mode 3) of the current path.
        win1.SetTitle("ファイル名変更","ファイル名",jbaseFile.FileCutter3(srcpath1,3),new JSimpleCallback.JSimpleCallbackObjectKahen() {
            @Override
            public void CallbackJump(Object[] Ttlarray, Object[] arra1)
            {
                // A null or empty result from the editor means no rename.
                if(arra1 == null)return;
                if(arra1.length>0)
                {

                    // The new name is lowercased, so renamed files and their list entries are
                    // always lowercase.
                    String nwfile1= ((String)arra1[0]).toLowerCase();

                    //拡張子補正機能を付与
                    if (jbaseFile.FileCutter3(nwfile1, 4).length() < nwfile1.length())
                    {
                        //拡張子文字列ありだけどそれがjpgではない場合
                        if (jbaseFile.FileCutter3(nwfile1, 2).compareTo(".jpg") != 0)
                        {
                            Toast.makeText(pappPointa, "拡張子をjpgに変更します", Toast.LENGTH_SHORT).show();
                            nwfile1 = jbaseFile.FileCutter3(nwfile1, 1) + ".jpg";
                        }
                    }
                    else
                    {
                        //拡張子文字列無い場合
                        nwfile1 = nwfile1 + ".jpg";
                    }

                    //使用かのうファイル名チェック
                    StringBuilder errtext1=new StringBuilder();
                    // First check: characters not allowed in a name; the error text it fills is
                    // added to the message.
                    if(jbaseFile.FileNameUseablenameCharactor(nwfile1,errtext1) == false)
                    {
                        String msgerr=String.format("[%s]はファイル名に使用できない文字が使われています。",nwfile1);
                        JAlertDialog2.showHai(pappPointa, "ファイル名エラー", msgerr + errtext1.toString());
                        return;
                    }
                    // Second check gives a zero-based position, or -1 when the name is acceptable;
                    // the message shows it as one-based, so 0 becomes "1文字目".
                    int fsp2=jbaseFile.FileNameUseablenameCharactorC2(nwfile1);
                    if(fsp2!=-1)
                    {
                        String msgerr= String.format("この名称の%d文字目は使用できません",fsp2+1);
                        JAlertDialog2.showHai(pappPointa, "ファイル名エラー", msgerr);
                        return;
                    }


                    String oldPath=srcpath1;
                    String oldName=jbaseFile.FileCutter3(oldPath,3).toLowerCase();


                    // Both names are lowercased, so a rename that changes only letter case (for
                    // example "IMG.jpg" to "img.jpg") is refused as the same name.
                    if(nwfile1.compareTo(oldName)==0)
                    {
                        //既存のファイル名のまま
                        Toast.makeText(pappPointa, "同じ名称です", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String folderPath=jbaseFile.FileCutter3(srcpath1,0);//フォルダー
                    // The folder part (mode 0) and the new name are joined without adding a
                    // separator.
                    String newPath=folderPath+nwfile1;//リネーム後ファイル名


                    if(jbaseFile.RenameFile(oldPath, newPath) == false)
                    {
                        String msgerr= String.format("[%s]へのファイル名に変更失敗しました。",nwfile1);
                        JAlertDialog2.showHai(pappPointa, "ファイル名エラー", msgerr);
                        return;
                    }
                    //ファイルのリネームは成功したので
                    {
                        // The media scan is given the new path only.
                        jbase.MediaScan2(pappPointa, newPath);

                        int ubound1 = m_holdTenInfo.m_zokusei.m_PhotPathArray.size() - 1;
                        // Backward scan replacing every case-insensitive match of the old name
                        // with the new lowercase name, then the item is written back and saved.
                        for (int sidx = ubound1; sidx != -1; sidx--)
                        {
                            String str1 = m_holdTenInfo.m_zokusei.m_PhotPathArray.get(sidx);
                            str1=str1.toLowerCase();

                            if (str1.compareTo(oldName) == 0)
                            {
                                //一致したのでRename
                                m_holdTenInfo.m_zokusei.m_PhotPathArray.set(sidx, nwfile1);
                            }
                        }

                        AppData2.GetZukeidata(0).SetApexDataAllKushizashi(m_holdTenInfo, dcOpeCodeOneTec.OPECODE.NH4PHOTOLINK_BROWS.getInt());
                        pappPointa.DocumentSaveUpdate(false);
                        // The grid is refilled from the updated list, so it shows the new name.
                        RemakeAdapter();

                    }
                }
            }
        });
    }


}
