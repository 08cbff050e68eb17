/*
 * Turns the new-file view into an assisted version by inflating its own layout into the
 * Br2NewfileviewNoAssist base, sending the main buttons to this view's click listener and giving
 * the raster-assist button its own flow. That flow saves and clears m_initAotoKidoMode0, calls
 * OnCancel and pushes a Br2FileSmrOpenListView2R with a result callback. Result 0 reopens a
 * new-file window and gives it the saved name and flag. Any other result clears the raster store
 * and, through the activity handler, pushes a multi-folder raster import view.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import selleNo.be.hm.base2.JSimpleCallback;

public class Br2NewfileviewAssist extends Br2NewfileviewNoAssist implements View.OnClickListener
{
    ActAndAruqActivity pappPointa = null;		//本体クラス
    //コンストラクタ

    public Br2NewfileviewAssist(Context context)
    {
        super(context);

        // This cast is outside the try, so a context that is not an ActAndAruqActivity throws
        // ClassCastException out of the constructor.
        pappPointa = (ActAndAruqActivity) context;
        // Any failure while inflating or wiring is swallowed, which leaves the view only partly
        // wired.
        try
        {
            LayoutInflater Inflater = pappPointa.getLayoutInflater();
            Inflater.inflate(R.layout.br2_newfileview_assist,this);
            findViewById(R.id.newfilebase_namekettei).setOnClickListener(this);
            findViewById(R.id.newfilebase_new).setOnClickListener(this);
            findViewById(R.id.newfilebase_rasternew).setOnClickListener(this);
            findViewById(R.id.newfilebase_modoru).setOnClickListener(this);
            findViewById(R.id.newfilebase_smropen).setOnClickListener(this);
            findViewById(R.id.newfilebase_raster_assist).setOnClickListener(view ->
            {
                // The flag is saved before it is cleared so that the reopened new-file view on
                // result 0 gets the value it had before OnCancel.
                boolean ad05 =  m_initAotoKidoMode0;
                m_initAotoKidoMode0 = false;
                OnCancel();
                Br2FileSmrOpenListView2R q118R =  (Br2FileSmrOpenListView2R)  pappPointa.m_axBroad2.PushView(Br2FileSmrOpenListView2R.class.toString());
                q118R.m_cancelEndTo_Br2NewFileViewGO2 =  1;
                // The name is read now, while this view's field still holds it, because the
                // callback runs only after the pushed list view finishes.
                String filenme = ((EditText)findViewById(R.id.newfilebase_namereadonly)).getText().toString();
                JSimpleCallback jcall072A=(int result)->//呼び出し終了リスナー
                {
                    if(result==0)
                    {
                        try
                        {
                            Br2NewfileviewNoAssist br2_newfileview = pappPointa.AxBroadPushView_FileNewWindow(false);
                            if (br2_newfileview != null)
                            {
                                br2_newfileview.m_initisetFilename = filenme;
                                br2_newfileview.m_initAotoKidoMode0 = ad05;
                            }
                        }
                        catch(Throwable t0){AppData.SCH2(t0.toString());}
                        // Returning here keeps the result-0 path from also clearing the raster
                        // store and starting the import view.
                        return;
                    }
                    //新規ラスター処理
                    AppData2.GetRaster().clear();
                    // Posting to the handler runs the push on a later pass of its thread rather
                    // than inside the list view's callback.
                    ActAndAruqActivity.m_handler.post(()->
                    {
                        Br2FileImportRasMultiFolderSelView2m br2dir = (Br2FileImportRasMultiFolderSelView2m)  pappPointa.m_axBroad2.PushView(Br2FileImportRasMultiFolderSelView2m.class.getName());
                        br2dir.m_initAotoKidoMode1B = true;
                        br2dir.m_cancelEndTo_Br2NewFileViewGO2 = 2;
                        JSimpleCallback jcall0 = new JSimpleCallback()
                        {
                            public void CallbackJump(int result)
                            {
                            }
                        };
                        // The registered callback is empty, so the import view's result is ignored
                        // here.
                        br2dir.SetCallback(jcall0);
                    });
                };
                q118R.SetCallback(jcall072A);
            });
            View ppv = findViewById(R.id.newfilebase_namereadonly);
            // Turning focus off keeps the read-only name field from taking keyboard focus and
            // being edited.
            ppv.setFocusable(false);
        }
        catch(Throwable t)
        {
        }
    }
}
