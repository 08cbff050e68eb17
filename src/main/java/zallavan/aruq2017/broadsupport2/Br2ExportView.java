/*
 * Exports every figure and its apexes to a text file, opens that file in an external viewer, and
 * lets the user edit the output file name. The constructor builds a default name from the last
 * used file name plus "_export" and keeps it in m_base_fileName. The increment button bumps a
 * trailing number in that name, and the reset button restores the default. The export and open
 * buttons both build the path from the same name field, so open shows what export wrote under that
 * name.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.JZukeiContent;

import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

//図形・頂点データのテキストエクスポート
public class Br2ExportView extends AxViewBase2 implements View.OnClickListener {

    /**
     * Default output name from construction, restored by the reset button.
     */
    String m_base_fileName = "";

    Activity		pappPointa = null;

    public	Br2ExportView(Context pPointa)
    {
        super(pPointa);

        pappPointa = (Activity)pPointa;

        // The catch is empty: if inflation fails, the findViewById calls below return null and the
        // constructor throws.
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_exportview, this);
        }
        catch(Exception ex){

        }

        this.setWillNotDraw(false);

        findViewById(R.id.br_savefile_exp1).setOnClickListener(this);
        findViewById(R.id.br_savefile_exp2).setOnClickListener(this);

        findViewById(R.id.br_savefile_modoru).setOnClickListener(this);

        //	最終使用ファイル名から出力ファイル名を作る
        String sttFilID = AppData.m_Configsys.GetPropString("最終使用ファイル名");
        // The default is whatever jbase.FileCutter3 returns for the last used file name with
        // argument 1, followed by "_export".
        String sttBase = jbase.FileCutter3(sttFilID, 1);

        sttBase = sttBase + "_export";

        ((EditText)findViewById(R.id.newfile_makename_genbaedt)).setText(sttBase);
        m_base_fileName = sttBase;

        findViewById(R.id.newfile_makename_inc).setOnClickListener(this);
        findViewById(R.id.newfile_makename_genbamodosu).setOnClickListener(this);

    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutAutoResizeing();
    }


    @Override
    public void	onClick(View v)
    {
        int		no = v.getId();

        try {
            // A name with no trailing number gets "2" appended. A name that has one gets that
            // number plus one, zero-padded to the old digit count.
            if (no == R.id.newfile_makename_inc) {
                String sttFilID = ((TextView) findViewById(R.id.newfile_makename_genbaedt)).getText().toString().trim();
                String sttBase = sttFilID;

                if (jbase.isStringToBackSuuzModorii(sttBase) == false) {
                    sttBase = sttBase + "2";
                    ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(sttBase);
                    return;
                }

                int num = jbase.StringToBackSuuzi(sttBase);
                ++num;
                sttFilID = jbase.StringToBackSuuzModorii(sttBase);
                if (sttFilID.length() == sttBase.length()) {
                    sttBase = sttBase + "2";
                    ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(sttBase);
                    return;
                } else {
                    try {
                        int	nLength = (sttBase.length() - sttFilID.length());
                        // Example: if the jbase helpers split "site07" into the prefix "site" and
                        // the number 7, nLength is 2, the format is "%02d", and the field becomes
                        // "site08". "site99" gives "site100", because the padding only sets a
                        // minimum width.
                        String sttformt = String.format("%%0%dd", nLength);
                        sttBase = sttBase.substring(0, (sttBase.length() - nLength));
                        ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(sttBase + String.format(sttformt, num));
                    } catch (Throwable t) {
                        sttBase = sttBase + "2";
                        ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(sttBase);
                        return;
                    }
                }
            }

            if (no == R.id.newfile_makename_genbamodosu) {
                String sttFilID = m_base_fileName;
                ((TextView) findViewById(R.id.newfile_makename_genbaedt)).setText(sttFilID);
                return;
            }


            if (no == R.id.br_savefile_modoru) {
                OnCancel();
                return;
            } else if (no == R.id.br_savefile_exp1) {	//　エクスポートボタン
                try{
                    ArrayList<String>   m_Filesave01_txt = new ArrayList<String>();

                    String sttFilID =	((EditText)findViewById(R.id.newfile_makename_genbaedt)).getText().toString().trim();
                    String sttFullPathspacefile;

                    // The same path is built for the open button, so both buttons depend on the
                    // text in the name field at the moment of the click.
                    sttFullPathspacefile = AppData.GetDataFolder() +
                            jbase.FileCutter3(sttFilID,1)+ ".txt";

                    ArrayList<JZukeiContent> al = AppData2.GetZukeidataAR(0);

                    HashMap<String, String> apexSerials = new HashMap<String, String>();	//	頂点インスタンスの重複なし集計

                    for(int ni = 0; ni < al.size();ni++){
                        String sttdat = al.get(ni).toString();
                        // The serial is the part of toString() from "@" onward. With no "@",
                        // substring(-1) throws, the empty catch swallows it, and no file is
                        // written.
                        String  sttserialid =sttdat.substring(sttdat.indexOf("@"));

                        // Each figure gets a header line, followed by one line per apex with the
                        // name, x, y and z to four decimals in 12-wide fields, the id and the
                        // serial.
                        m_Filesave01_txt.add(String.format("■ZUKEI:%s,%s",al.get(ni).m_id,sttserialid));

                        for(int nx = 0; nx < al.get(ni).m_apexfarray.size();nx++){
                            sttdat = al.get(ni).m_apexfarray.get(nx).toString();
                            sttserialid =sttdat.substring(sttdat.indexOf("@"));
                            // Used as a set: an apex instance shared by several figures is listed
                            // under each figure but counted once in the trailer.
                            apexSerials.put(sttserialid,sttserialid);

                            m_Filesave01_txt.add(String.format("%s,%12.4f,%12.4f,%12.4f,%s,%s",
                                    al.get(ni).m_apexfarray.get(nx).m_tenname,
                                    al.get(ni).m_apexfarray.get(nx).m_x,
                                    al.get(ni).m_apexfarray.get(nx).m_y,
                                    al.get(ni).m_apexfarray.get(nx).m_z,
                                    al.get(ni).m_apexfarray.get(nx).m_id,
                                    sttserialid));
                        }
                    }

                    // A trailer after all figures, giving the number of distinct apex instances
                    // counted in apexSerials.
                    m_Filesave01_txt.add("====apex====");
                    m_Filesave01_txt.add(String.format("頂点インスタンス数：%d",apexSerials.size()));

                    // Writes the file, then calls MediaScan2 on the path. Any failure in this
                    // branch is ignored silently.
                    jbase.SaveTextFileAll(sttFullPathspacefile,m_Filesave01_txt);
                    jbase.MediaScan2(pappPointa,sttFullPathspacefile);
                }
                catch(Throwable t)
                {
                }
            }
            else if (no == R.id.br_savefile_exp2) {	//　エクスポートファイルを開く
                try{

                    String sttFilID =	((EditText)findViewById(R.id.newfile_makename_genbaedt)).getText().toString().trim();
                    String sttFullPathspacefile;

                    sttFullPathspacefile = AppData.GetDataFolder() +
                            jbase.FileCutter3(sttFilID,1)+ ".txt";

                    if(JTerminalEnviron.m_Os_Version >= 24) {
                        Uri fileuri = Uri.fromFile(new File(sttFullPathspacefile)) ;
                        Uri newuri = Uri.parse(fileuri.toString());

                        pappPointa.getApplicationContext().getPackageName();
                        String	szFileproblem = pappPointa.getApplicationContext().getPackageName() + ".provider";

                        Uri	ffct = FileProvider.getUriForFile(pappPointa,szFileproblem,new File(newuri.getPath()));

                        Intent intent = new Intent();
                        intent.setDataAndType(ffct, "text/plain"); //MIMEタイプを指定
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(Intent.ACTION_VIEW);
                        pappPointa.startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + sttFullPathspacefile), "text/plain");
                        intent.putExtra(Intent.ACTION_VIEW, intent.getDataString());
                        pappPointa.startActivity(intent);
                    }
                }
                catch(Throwable t)
                {
                    AppData.SCH2(t.toString());
                }
            }
        }
        catch(Throwable t)
        {
            AppData.SCH2(t.toString());
        }
    }

    //--------------------------------------------------------------------
    //　キャンセル
    //--------------------------------------------------------------------
    @Override
    public	void	OnCancel()
    {
        m_parentKanriClass2.popView();
    }

    //--------------------------------------------------------------------
    //　OKボタンを押したときの処理
    //--------------------------------------------------------------------
    @Override
    public	void	OnOK()
    {
        // Closes the view; cancel does the same, and neither writes anything.
        m_parentKanriClass2.popView();
    }

    //　描画後
    @Override
    protected	void	OnLayoutInitialAfter()
    {
    }
}
