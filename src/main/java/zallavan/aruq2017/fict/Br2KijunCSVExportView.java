/*
 * Shows a form for exporting the vertices of the first figure dataset as a CSV file, with buttons
 * to go back, save, bump a trailing number in the file name, and restore the base name. When
 * saving, it walks every figure and every vertex and builds one line per vertex. If there are no
 * lines, it shows a message and stays open. On a successful write it shows a confirmation and pops
 * itself off the parent view stack.
 */
package zallavan.aruq2017.fict;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

//注意：　図形データの頂点を　CSVに　掃き出す。
//注意：　ベースファイル名　に　"_export" という単語をつける。
public class Br2KijunCSVExportView extends AxViewBase2 implements View.OnClickListener  {
    Activity pappPointa = null;
    EditText m_pCSVNameEdit = null;
    /**
     * Kept apart from the edit field so the restore button can bring back the name without the
     * "_export" suffix.
     */
    private String m_base_fileName = "";

    public Br2KijunCSVExportView(Context pa) {
        super(pa);

        pappPointa = (Activity) pa;
        // Any failure while inflating the layout is swallowed, so construction continues past it.
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.fict_br2_kijun_csv_export, this);
        } catch (Exception e) {
        }

        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);

        this.findViewById(R.id.br_savefile_modoru).setOnClickListener(this);
        this.findViewById(R.id.br_savefile).setOnClickListener(this);
        this.findViewById(R.id.newfile_makename_inc).setOnClickListener(this);
        this.findViewById(R.id.newfile_makename_genbamodosu).setOnClickListener(this);

        {
            m_base_fileName = jbase.FileCutter3(AppData.m_Configsys.GetPropString("最終使用ファイル名"), 1);

            String bridge2 = m_base_fileName + "_export";
            m_pCSVNameEdit = (EditText) findViewById(R.id.newfile_makename_genbaedt);
            m_pCSVNameEdit.setText(bridge2);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try{
            if (id == R.id.br_savefile_modoru) {
                OnCancel();
            } else if (id == R.id.br_savefile) {
                //  新ファイルを生成する
                String fn = AppData.FICT_LOG_CSVFOLDER + "/" + m_pCSVNameEdit.getText().toString() + ".csv";

                IOJZukeiContent iozc = AppData2.GetZukeidata(0);
                ArrayList<String> outs = new ArrayList<String>();
                Iterator<JZukeiContent> iter = iozc.m_ZData.iterator();
                while( iter.hasNext() ) {
                    JZukeiContent zk = iter.next();
                    Iterator<ApexFOne> iter2 = zk.m_apexfarray.iterator();
                    while (iter2.hasNext()) {
                        ApexFOne apofone = iter2.next();
                        // Locale.US forces '.' as the decimal mark on every device. For example,
                        // vertex "P1" at (1.5, 2, 0.25) with ID 7 becomes
                        // "P1,1.500,2.000,0.250,7,,,,,,,,", followed by CRLF, which is eight
                        // trailing empty fields.
                        String s = String.format(Locale.US, "%s,%.3f,%.3f,%.3f,%d%s\r\n", apofone.m_tenname, apofone.m_x, apofone.m_y, apofone.m_z, apofone.m_zokusei.m_apexZokusei.m_kuiID, ",,,,,,,,");
                        outs.add(s);

                    }
                }
                if( outs.size() ==0 ){
                    Toast.makeText(pappPointa, "出力するデータがありません", Toast.LENGTH_SHORT).show();
                    return;
                }

                // If saving fails, no message is shown and the view stays open so the user can
                // retry.
                boolean bret = jbase.SaveTextFileAll(fn, outs);
                if( bret ){
                    Toast.makeText(pappPointa, "CSVを出力しました", Toast.LENGTH_SHORT).show();
                    OnCancel();
                    return;
                }

            } else if (id == R.id.newfile_makename_inc) {
                //  ファイルネームをインクリメントする
                InclementExportFileName();
            } else if (id == R.id.newfile_makename_genbamodosu) {
                //  ベースネームに戻す。
                m_pCSVNameEdit.setText(m_base_fileName);
            }
        }catch( Throwable ex ){
            // Any error, including a missing dataset, goes to AppData.SCH2 and leaves the view as
            // it is.
            AppData.SCH2( ex.toString() );
        }
    }

    @Override
    public void OnCancel() {
        // The parent manager's popView removes this view; OnOK closes the same way.
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        OnCancel();
    }

    /**
     * Rewrites the edit field with its trailing number raised by one, keeping its digit width, and
     * falls back to appending "2".
     */
    private void InclementExportFileName() {
        String name2 = m_pCSVNameEdit.getText().toString().trim();
        //  末尾に数字が並んでいたとき、それをインクリメントする。
        boolean b = jbase.isStringToBackSuuzModorii(name2);
        if (b == true) {
            int suuz = jbase.StringToBackSuuzi(name2);
            suuz++;
            String modori = jbase.StringToBackSuuzModorii(name2);
            // If modori is as long as the name, nothing was stripped from the end, so "2" is
            // appended instead.
            if( modori.length() == name2.length() ){
                String rrr = name2 + "2";
                m_pCSVNameEdit.setText(rrr);
                return;
            }
            try {
                int len = name2.length() - modori.length();
                // len is the count of stripped trailing characters. With len 2 this builds "%02d",
                // so 7+1 becomes "08" and "site07" becomes "site08". The width is only a minimum,
                // so 99+1 gives "100".
                String ff1 = String.format("%%0%dd",len);
                String ff3 = name2.substring(0, name2.length()-len );
                String ff2 = String.format(ff1, suuz);
                m_pCSVNameEdit.setText(ff3 + ff2);
            } catch (Throwable ex) {
                String rrr = name2 + "2";
                m_pCSVNameEdit.setText(rrr);
            }
        } else {
            String rrr = name2 + "2";
            m_pCSVNameEdit.setText(rrr);
        }
    }
}
