/*
 * Shows a file list limited to csv files in the CSV log folder and asks for confirmation when a
 * row is tapped. On confirmation it loads the chosen file's reference points into
 * m_TensousakiLayer as single-point shapes. On success the 2D view reloads and redraws, this view
 * is popped, and m_OkCallbackEvent receives 1, while cancelling pops it and sends 0. The target
 * layer must be assigned before a row is tapped, otherwise loading fails with a message. The
 * nested subclass repeats the same extension and folder setup.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class Br2FileOpenKijunCsv extends Br2FileOpenCommonRaku implements AdapterView.OnItemClickListener
    {

    public IOJZukeiContent m_TensousakiLayer =null;//展開先のレイヤー

    /**
     * Receives 1 from OnOK and 0 from OnCancel; it may stay null, in which case nothing is
     * notified.
     */
    public JSimpleCallback m_OkCallbackEvent=null;//OK・キャンセル時の通知先

    public Br2FileOpenKijunCsv(Context context)
        {
        super(context);

        GridViewRaku viewRaku=(GridViewRaku) this.findViewById(R.id.grid_rakuview_2019);
        viewRaku.setOnItemClickListener2(this);
        m_CaptionTitleBase ="基準点CSVリストファイルの選択";

        }

    @Override
    public void ConstractBreak_Setup()
        {
        m_ExtArray[0]="csv";//必須
        m_InitPath=(AppData.FICT_LOG_CSVFOLDER+"/");
        }

    @Override
    protected void OnLayoutInitialAfter()
        {
        super.OnLayoutInitialAfter();
        }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
        {
        try
            {
            final GridView gv = (GridView) adapterView;

            final GridViewRaku.GridOnelineField raku = (GridViewRaku.GridOnelineField) gv.getAdapter().getItem(i);

            // The first column of the clicked row is the file name, later joined to m_InitPath to
            // build the path that is read.
            final String fcName = raku.m_FiledDatas.get(0);

            String strAf = String.format("[%s]を開きます。\nよろしいですか？", fcName);
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "開く確認", strAf, "はい", "キャンセル", new Dismiss2()
                {
                @Override
                public void DissmasFunction(Bundle pBundle, boolean _FromNeutral)
                    {
                    if (JAlertDialog2.isOk(pBundle, _FromNeutral))
                        {
                        try
                            {

                            StringBuilder error = new StringBuilder();

                            // CsvDecord fills error either way: on failure it holds the reason,
                            // and on success it may hold a note about skipped duplicate points,
                            // shown as information before the view closes.
                            if (CsvDecord(fcName,error))
                                {
                                if (error.toString().compareTo("") != 0) JAlertDialog2.showHai(pappPointa, "情報",
                                    error.toString());

                                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);

                                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();//再描画

                                OnOK();
                                }
                            else JAlertDialog2.showHai(pappPointa, "読込失敗", error.toString());


                            }
                        catch (Throwable ex)
                            {
                            AppData.SCH2(ex.toString());
                            }
                        }

                    }
                });
            }
        catch (Throwable ex)
            {
            ex.toString();
            }
        }

    /**
     * Returns false without adding any point when the layer is unset or any non-blank line fails
     * the format check. Expected columns are name, x, y, z, an optional integer ID, then optional
     * attribute values; blank lines and rows with an empty name are skipped silently.
     */
    public boolean CsvDecord(String t_fName,StringBuilder error)
        {
        error.setLength(0);
        if (m_TensousakiLayer == null)
            {
            error.append("転送先レイヤ未定義");
            return false;//転送先未定義
            }

        StringBuilder errorLine = new StringBuilder();
        StringBuilder csvLine = new StringBuilder();

        ArrayList<String> alllines = new ArrayList<String>();
        jbase.LoadTextFileAlls(m_InitPath + t_fName, alllines);

        int RowCount=alllines.size();

        //先に全行の形式を確認し、途中まで登録されるのを防ぐ
        for (int i = 0; i < RowCount; i++)
            {
            String[] chk = alllines.get(i).split(",");
            // A non-blank line passes only with at least four fields whose fields 1 and 2 pass
            // DoubleCheck. For example, "P1,10.5,20.25" has three fields and fails, reporting its
            // 1-based line number.
            if (alllines.get(i).trim().compareTo("") != 0 && !(chk.length > 3 && jbase.DoubleCheck(chk[1]) && jbase.DoubleCheck(chk[2])))
                {
                error.append(String.format("形式が相違です。（%d行） ", (i + 1)));
                return false;//形式が相違
                }
            }

        int dohiCount = 0;
        for (int i = 0; i < RowCount; i++)
            {
            if (alllines.get(i).trim().compareTo("") != 0)
                {

                String[] fnsMeisai = alllines.get(i).split(",");
                int ItemCount = fnsMeisai.length;

                if (ItemCount > 3 && jbase.DoubleCheck(fnsMeisai[1]) && jbase.DoubleCheck(fnsMeisai[2]))
                    {
                    String name = fnsMeisai[0];
                    if (name.compareTo("") != 0)
                        {
                        double x=jkeisan.suti_cut(Double.parseDouble(fnsMeisai[1]),3,1);
                        double y=jkeisan.suti_cut(Double.parseDouble(fnsMeisai[2]),3,1);
                        double z=jkeisan.suti_cut(Double.parseDouble(fnsMeisai[3]),3,1);

                        int kuiID=0;
                        // kuiID stays 0 when the fifth column is absent or fails IntCheck.
                        if(ItemCount>4 && jbase.IntCheck(fnsMeisai[4])) kuiID=Integer.parseInt(fnsMeisai[4]);

                        // A point whose x and y GetOnaziPoint reports as already present is not
                        // added but counted; the count goes into error after an otherwise
                        // successful load.
                        if (m_TensousakiLayer.GetOnaziPoint(x, y)) dohiCount++;
                        else
                            {
                            JZukeiContent newApexZukei = JZukeiContent.Make1Zukei_1Tanten(name, x, y, z,
                                dcOpeCodeOneTec.OPECODE.H3TSMAKEPNT.getInt());
                            //コード
                            newApexZukei.m_apexfarray.get(0).m_zokusei.m_apexZokusei.m_kuiID = kuiID;
                            newApexZukei.m_apexfarray.get(0).m_zokusei.m_apexZokusei.SetSokuHoho(20);//測定法


                            //定型情報の設定等はしない

                            //6列目以降がある場合のみ属性を8項目分設定する
                            if (ItemCount > 5)
                                {
                                // With a sixth column present, exactly 8 attribute entries are
                                // added from columns 5 to 12, padded with empty strings. For
                                // example, 7 columns give the values of columns 5 and 6 plus 6
                                // blanks, and any column past 12 is ignored.
                                for (int zoku = 5; zoku < 13; zoku++)
                                    {
                                    if (ItemCount > zoku) newApexZukei.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add(fnsMeisai[zoku]);
                                    else newApexZukei.m_apexfarray.get(0).m_zokusei.m_ZokuInputArray.add("");
                                    }
                                }

                            m_TensousakiLayer.m_ZData.add(newApexZukei);
                            }
                        }
                    }
                else
                    {
                    error.append(String.format("形式が相違です。（%d行） ", (i + 1)));
                    return false;//形式が相違
                    }

                } //空行判断

            }//全レコードループ

        if (dohiCount != 0) error.append(String.format("同一座標に点があるため[%d点]は\n読み込まれませんでした。", dohiCount));


        return true;
        }//

    @Override
    public void OnActive()
        {
        }

    @Override
    public void OnOK()
        {
        // OnOK and OnCancel both close this view first, then tell the callback which way it ended.
        m_parentKanriClass2.popView();

        if( m_OkCallbackEvent!=null) m_OkCallbackEvent.CallbackJump(1);

        }

    @Override
    public void OnCancel()
        {
        m_parentKanriClass2.popView();

        if( m_OkCallbackEvent!=null) m_OkCallbackEvent.CallbackJump(0);
        }

    @Override
    protected void DeletedKekkaEvent()
        {

        }//削除を行ったことの通知。トップで実行する

    public static class Br2FileOpenTantenKijunCsv extends Br2FileOpenKijunCsv
        {
        public Br2FileOpenTantenKijunCsv(Context context)
            {
            super(context);
            }
        @Override
        public void ConstractBreak_Setup()
            {
            // Uses the same extension and folder as the parent, so this subclass differs from it
            // only by type.
            m_ExtArray[0] = "csv";//必須
            m_InitPath = (AppData.FICT_LOG_CSVFOLDER + "/");
            }
        }
    }
