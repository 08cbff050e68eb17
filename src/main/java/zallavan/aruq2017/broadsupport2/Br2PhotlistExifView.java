/*
 * Shows the JPEG photos of the app's photo folder as a multi-select grid, and a mode radio group
 * decides what a tap does: open the photo, mark it for deletion, or hand it to renaming. Another
 * radio button launches the camera and then returns to view mode. The grid contents come from the
 * Br2PhotlistExifViewSubModuleBase instance built in the constructor. That instance owns the
 * filename list that grid positions index into, and the list is rebuilt after the first layout,
 * after a camera shot and after deletion. Selection lives in the GridView's checked items;
 * clearSelection resets it after each action, and GetGridCursel writes the first checked file's
 * full path into a text view whose click action opens it.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.CycleInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import be2.camera2020.CameraFunctionsEGPS;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.CameraAccess;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JInteger;

import java.io.File;
import java.util.ArrayList;

public class Br2PhotlistExifView extends AxViewBase2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Host activity, cast from the constructor's context outside the try block, so a context of
     * any other type makes the constructor throw ClassCastException.
     */
    ActAndAruqActivity pappPointa=null;

    /**
     * Fills the grid and holds the filename list; grid position i is m_StringPhotArray.get(i),
     * which deleteExec, onItemClick and GetGridCursel all rely on.
     */
    public Br2PhotlistExifViewSubModuleBase m_ThumbnailSlecter=null;

    /**
     * Folder that every list entry is relative to; full paths are built as m_basePath + "/" +
     * name.
     */
    String m_basePath="";

    RaddioButtonGroup2 m_radioGroup  =new RaddioButtonGroup2() {
        @Override
        public void onClick(View v) {
            super.onClick(v);

        }
    };


    public Br2PhotlistExifView(Context context) {
        super(context);
        pappPointa=(ActAndAruqActivity)context;
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_photlist_exif,this);

            // Registers the six mode buttons with indices 0 to 5; onClick and onItemClick compare
            // getCheckIndexa() with these numbers, so 1 is view mode (rad2), 3 is delete mode
            // (rad4) and 5 is rename mode.
            m_radioGroup.setInitialParent(this);
            m_radioGroup.addIdIdexa(R.id.br_photlist_rad1,0);
            m_radioGroup.addIdIdexa(R.id.br_photlist_rad2,1);
            m_radioGroup.addIdIdexa(R.id.br_photlist_rad3,2);
            m_radioGroup.addIdIdexa(R.id.br_photlist_rad4,3);
            m_radioGroup.addIdIdexa(R.id.br_photlist_rad5,4);
            m_radioGroup.addIdIdexa(R.id.br_photlist_rad_fnamechange,5);

            m_radioGroup.setCheckIndexa(1);

            GridView gv=(GridView)this.findViewById(R.id.imagegridView);
            gv.setOnItemClickListener(this);
            // Multiple choice lets delete mode build up several checked photos; the grid toggles
            // the tapped item's checked state itself before onItemClick runs.
            gv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

            findViewById(R.id.imagegrid_modoru).setOnClickListener(this);
            findViewById(R.id.imagegrid_ridexec).setOnClickListener(this);
            // The execute button starts hidden and is shown only in delete mode; onClick hides it
            // again at the start of every click.
            findViewById(R.id.imagegrid_ridexec).setVisibility(View.INVISIBLE);


            gv.setSelected(true);

            // The override fills the file-count label from the adapter that the sub-module's
            // RemakeAdapter has just installed, because the base FileCountDisp does nothing.
            m_ThumbnailSlecter=new Br2PhotlistExifViewSubModuleBase() {
                @Override
                public void FileCountDisp() {
                    int iii=((GridView)findViewById(R.id.imagegridView)).getAdapter().getCount();
                    String shh=String.format("ファイル数　%d",iii);
                    ((TextView)findViewById(R.id.br2photlist_filecnt)).setText(shh);

                }
            };
            m_ThumbnailSlecter.m_pappPointa=pappPointa;
            m_ThumbnailSlecter.m_GridView=gv;

                {
                    // Same folder expression that the sub-module uses when listing files, so
                    // listed names and this base path line up.
                    m_basePath = jbase.CheckSDCard() + AppData.PHOTFOLDER;

                    m_ThumbnailSlecter.m_basePath=m_basePath;

                    // Simulates a tap on the view-mode button so the screen starts in that mode.
                    findViewById(R.id.br_photlist_rad2).performClick();

                }


                //--------------------写真付加用



                TextView textView1 = ((TextView) this.findViewById(R.id.lay_imagegrid_oftext1));

                // Clicking this text view opens the file whose path is its text; in view mode,
                // onItemClick fills that path through GetGridCursel and then calls performClick on
                // it.
                CameraAccess.SetCameraFileClickAction2(textView1, pappPointa,((requestCode, resultCode, resultData, extraString) -> {

                    String shzPath = textView1.getText().toString();

                    if(new File(shzPath).exists())
                    {

                    }

                }));


        }catch (Throwable ex){
            AppData.SCH2(ex.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        LayoutAutoResizeingGridCustom();
    }


    @Override
    protected void OnLayoutInitialAfter(){

        // The grid is first filled once the base class reports that the initial layout is done,
        // not in the constructor.
        RemakeAdapter();
    }

    protected void RemakeAdapter(){
        m_ThumbnailSlecter.RemakeAdapter();
    }


    //-------------------------------------写真付加



    protected void CameraTestSatu(){
        // Takes a photo: the current photo GPS fix is converted first when one exists, then the
        // camera starts, and on return the grid is rebuilt so the new JPEG appears.
        CameraAccess camopen= new CameraAccess(pappPointa);
        GpsSokuiResult2 saveOrigin = JGpsDataStaticGroundS.GetGpsDataPhot();


        if (saveOrigin != null) {
            jbaseLatLonChange.GpsSokuiResult2ToLatLonBunkai2(saveOrigin);
        }

        camopen.CameraKidoLINKLINK(null,((requestCode, resultCode, resultData, extraString) -> {
            StringBuilder sbbb=new StringBuilder();
            CameraFunctionsEGPS cg=new CameraFunctionsEGPS();
            cg.SetSimpleCallBack(a1 ->{
                sbbb.append(String.format("[%s]に保存しました",a1));
            });
            m_ThumbnailSlecter.RemakeAdapter();
        }));
    }




    //---------------------------------------ボタンイベント

    @Override
    public void onClick(View view) {
        try {
            // Runs first for every click, so only the delete-mode and execute branches below leave
            // the execute button visible.
            findViewById(R.id.imagegrid_ridexec).setVisibility(View.INVISIBLE);

            int id = view.getId();

            if (id == R.id.br_photlist_rad1) {
                // Guards the camera button against repeated taps; after the camera starts, the
                // view-mode button is clicked so the group does not stay on the camera option.
                jbase.StopOfMultPushing(ActAndAruqActivity.m_handler,view);

                clearSelection();
                CameraTestSatu();
                findViewById(R.id.br_photlist_rad2).performClick();
            }

            if (id == R.id.br_photlist_rad2) {
                clearSelection();
                TenmetusText("タップで閲覧できます", false);

            }

            if (id == R.id.br_photlist_rad4) {
                clearSelection();
                TenmetusText("削除対象をタップ", false);
                findViewById(R.id.imagegrid_ridexec).setVisibility(View.VISIBLE);


            }


            if (id == R.id.br_photlist_rad_fnamechange) {
                clearSelection();
                TenmetusText("タップでファイル名変更", false);

            }


            // Execute deletes every checked photo, but only while delete mode (index 3) is
            // selected and after a yes/no confirmation. With 2 items checked, the prompt asks
            // about [2] files, and the completion dialog reports how many deletions actually
            // succeeded.
            if (id == R.id.imagegrid_ridexec) {


                GridView gv=(GridView)this.findViewById(R.id.imagegridView);
                int imax2 = gv.getCheckedItemCount();
                if (imax2 == 0) {
                    String shh="ファイルが選択されていません";

                    Toast.makeText(pappPointa, shh, Toast.LENGTH_SHORT).show();
                    return;
                }


                if (m_radioGroup.getCheckIndexa()==3) {

                    // Shown again because the start of this method hid it.
                    findViewById(R.id.imagegrid_ridexec).setVisibility(View.VISIBLE);


                    String shh2=String.format("[%d]ファイル削除してよろしいですか？",imax2);
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", shh2, "はい", "いいえ", new Dismiss2() {
                        @Override
                        public void DissmasFunction(Bundle hensuuBundle, boolean started) {
                            boolean boole2=JAlertDialog2.isOk(hensuuBundle,started);
                            if(boole2){

                                // The callback receives the success count; selection is then
                                // cleared and the folder rescanned so deleted files leave the
                                // grid.
                                deleteExec(a1 -> {
                                    String shh3=String.format("[%d]ファイル\n削除しました。",a1);
                                    JAlertDialog2.showHai(pappPointa, "確認", shh3);

                                    clearSelection();
                                    RemakeAdapter();
                                });


                            }
                        }
                    });



                }






            }



            if (id == R.id.imagegrid_modoru) {
                OnOK();
                return;
            }
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }



    /**
     * Unchecks every grid item and redraws the cells so each CheckableLayout loses its highlight,
     * then empties the byte-count label and re-enables the execute button.
     */
    private void clearSelection() {
        try {
            GridView gv=(GridView)this.findViewById(R.id.imagegridView);
            int icount=gv.getCount();
            for(int i=0;i<icount;i++){
                gv.setItemChecked(i,false);
            }

            ArrayAdapter<String> aaa=(ArrayAdapter<String>)gv.getAdapter();
            if(aaa!=null){
                aaa.notifyDataSetChanged();
            }

            //----------------------バイト数表示
            {
                ((TextView) this.findViewById(R.id.lay_imagegrid_allbytes)).setText("");
                Button but = (Button) findViewById(R.id.imagegrid_ridexec);
                but.setEnabled(true);
            }
            //-------------------

        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }


    @Override
    public void OnCancel() {
        OnOK();
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }

    //------------------写真見る
    @Override
    public void onItemClick(AdapterView<?> v, View view, int position, long id) {


        try {

            // Rename mode: every mode switch and every tap here ends with clearSelection, so the
            // tapped item is the only checked one, and GetGridCursel returns it and writes its
            // path before FileRename gets the path.
            if (m_radioGroup.getCheckIndexa()==5) {
                int icurpo = GetGridCursel();
                if (icurpo == -1) {
                    Toast.makeText(pappPointa, "ファイル選択がありません", Toast.LENGTH_SHORT).show();
                    return;
                }



                String ss1 = m_ThumbnailSlecter.m_StringPhotArray.get(icurpo);
                String cutPath2 = m_basePath + "/" + ss1;
                if (new File(cutPath2).exists()) {
                    FileRename(cutPath2);
                } else {
                    Toast.makeText(pappPointa, "ファイルが存在しません", Toast.LENGTH_SHORT).show();
                }

                clearSelection();
                return;
            }


            // View mode: GetGridCursel puts the file's path into the click-action text view, the
            // activity flag is set, and the simulated click then opens the file.
            if (m_radioGroup.getCheckIndexa()==1) {
                int icurpo = GetGridCursel();
                if (icurpo == -1) {
                    Toast.makeText(pappPointa, "ファイル選択がありません", Toast.LENGTH_SHORT).show();
                    return;
                }


                TextView textView1 = ((TextView) this.findViewById(R.id.lay_imagegrid_oftext1));
                String cutPath2 = textView1.getText().toString();


                if (new File(cutPath2).exists()) {
                    pappPointa.m_DocumentSaveUpdateNonDispNoToasOneFlag=true;
                    textView1.performClick();
                } else {
                    Toast.makeText(pappPointa, "ファイルが存在しません", Toast.LENGTH_SHORT).show();
                }

                clearSelection();

            }
            // Other modes, delete mode included, do nothing here and keep the grid's own toggled
            // check state, which deleteExec collects later.
            return;

        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    //------------------------------------------------------------------------------

    private void TenmetusText(String shh,boolean teteteFlag){
        ((TextView) this.findViewById(R.id.imagegidtitle2)).setText(shh);

        if (teteteFlag) {
            // Blink effect: alpha goes from 1 to 0 over 1000 ms, shaped into three cycles by
            // CycleInterpolator(3); every call in this class passes false, so only the text is
            // set.
            AlphaAnimation anime = new AlphaAnimation(1.0f, 0.0f);
            anime.setDuration(1000);
            anime.setInterpolator(new CycleInterpolator(3));
            this.findViewById(R.id.imagegidtitle2).startAnimation(anime);
        }
    }


    //--------------------------------------------------複数削除
    protected void deleteExec( JSimpleCallback c){
        // Collects the names of the checked positions on the calling thread, then deletes those
        // files on a worker thread behind a non-cancelable progress dialog and passes the success
        // count to c.
        try{
            GridView gv=(GridView)this.findViewById(R.id.imagegridView);


            ArrayList<String> shdeletList=new ArrayList<String>();
            int icount=gv.getCount();
            for(int i=0;i<icount;i++){
                boolean ff=gv.isItemChecked(i);
                if(ff){
                    //-----------------------削除リスト
                    String shh=m_ThumbnailSlecter.m_StringPhotArray.get(i);
                    shdeletList.add(shh);
                }


            }


            final ProgressDialog progressDialog = new ProgressDialog(pappPointa);
            progressDialog.setTitle("削除処理中");
            progressDialog.setMessage("数秒間お待ちください");
            progressDialog.setCancelable(false);

            progressDialog.show();

            // A mutable holder is used because the worker lambda cannot reassign a captured local
            // int; only files whose delete() returns true are counted, so a missing file lowers
            // the reported number.
            JInteger delete2 =new JInteger(0);
            Thread thread;
            thread = new Thread(() -> {
                try{
                    Thread.sleep(400);

                    int isize=shdeletList.size();
                    for(int i=0;i<isize;i++){
                        String shh=shdeletList.get(i);

                        String shdelete1= m_basePath + "/" + shh;
                        File fffd=new File(shdelete1);
                        if(fffd.delete()){
                            delete2.SetValue(delete2.GetValue()+1);
                        }

                    }


                    // Dismissing the dialog and calling the callback are posted to
                    // ActAndAruqActivity.m_handler, so they run on the handler's thread rather
                    // than on the worker.
                    ActAndAruqActivity.m_handler.post(() -> {
                        progressDialog.dismiss();

                        c.CallbackJump(delete2.GetValue());
                    });

                }catch (Throwable ex){
                    AppData.SCH2(ex.toString());
                }
            });

            // The worker is started 100 ms later, through the same handler.
            ActAndAruqActivity.m_handler.postDelayed(() -> thread.start(), 100);



        }catch (Throwable ex){
            AppData.SCH2(ex.toString());
        }

    }




    //-----------------------------------------------------------------------

    protected int GetGridCursel(){

        // Clears the path text first, so it stays empty and the method returns -1 when nothing is
        // checked. Otherwise it returns the lowest checked position: with positions 2 and 5
        // checked, it writes the base path plus "/" plus entry 2's name and returns 2.
        TextView altxtx=((TextView) findViewById(R.id.lay_imagegrid_oftext1));
        altxtx.setText("");

        GridView gv=(GridView)this.findViewById(R.id.imagegridView);


        int icount=gv.getCount();
        for(int i=0;i<icount;i++){
            boolean ff=gv.isItemChecked(i);
            if(ff){
                //-----------ファイルパス
                String shh=m_ThumbnailSlecter.m_StringPhotArray.get(i);
                String cutPath2 = m_basePath + "/" + shh;
                altxtx.setText(cutPath2);

                return i;
            }
        }
        return -1;
    }

    protected void FileRename(String cutPath){


    }

}
