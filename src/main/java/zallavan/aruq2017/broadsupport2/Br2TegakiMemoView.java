/*
 * Hosts a full-screen handwriting pad: the outer view loads the layout, wires the clear and save
 * buttons, and embeds a MyView canvas that records finger strokes both as pixels in a bitmap and
 * as point lists. Saving writes the bitmap as PNG and the point lists as CSV under one timestamped
 * base name, then hands the PNG path to the registered callback and pops this view. Closing
 * without saving hands null instead. Strokes are reloaded by reading the PNG back as a mutable
 * bitmap and parsing the CSV into the same point lists.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseAlert3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.environment.JTerminalEnviron;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;

//Br2:手書きメモ画面
public class Br2TegakiMemoView
        extends AxViewBase2
        implements View.OnClickListener
{
    /**
     * Taken from the constructor's context by casting, so this view can only be created from an
     * ActAndAruqActivity.
     */
    ActAndAruqActivity pappPointa = null;

    /**
     * Receives the saved PNG path from OnOK, or null when the user leaves without saving; both
     * setters below write this same field.
     */
    private JSimpleCallback.JSimpleCallbackString m_pCallBack = null;

    private MyView m_pTegakiCad = null;

    private String m_strSaveDir = "";
    private String m_strSaveFileName = "";
    /**
     * Stays empty until a save succeeds, so an OnOK reached any other way reports an empty string
     * to the callback.
     */
    String m_resultString_ans = "";

    public Br2TegakiMemoView(Context context)
    {
        super(context);

        pappPointa = (ActAndAruqActivity)context;
        try {
            pappPointa.getLayoutInflater().inflate(R.layout.br2_tegaki_editor, this);
            //Viewオブジェクト生成処理

            //クリアボタン用
            findViewById(R.id.btn_CadClear).setOnClickListener(this);
            //保存ボタン用
            findViewById(R.id.btn_CadSave).setOnClickListener(this);
            //読み込みボタン用
            findViewById(R.id.btn_LoadTegaki).setOnClickListener(this);

            // MyView is added to Linear_TegakiCad2 filling the parent, and is raised above its
            // siblings so it gets touches and draws on top.
            m_pTegakiCad = new MyView(pappPointa);
            //Linear_TegakiCad2
            LinearLayout pLayoutAddout = (LinearLayout) findViewById(R.id.Linear_TegakiCad2);
            pLayoutAddout.addView(m_pTegakiCad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            m_pTegakiCad.bringToFront();//canvasを前面に持ってくる

            //保存ディレクトリの設定
            m_strSaveDir = jbase.CheckSDCard();
            // The timestamp is built as yyyyMMddHHmmss, always 14 digits because each part is
            // zero-padded, so two saves within the same second get the same name.
            SYSTEMTIME time = SYSTEMTIME.GetLocalTime();
            String strDate = String.format("%04d", time.wYear);
            strDate += String.format("%02d", time.wMonth);
            strDate += String.format("%02d", time.wDay);
            strDate += String.format("%02d", time.wHour);
            strDate += String.format("%02d", time.wMinute);
            strDate += String.format("%02d", time.wSecond);
            m_strSaveFileName = m_strSaveDir + "tegaki_" + strDate;
            // This assignment replaces the one just above, so the base name uses
            // CheckInternalSDCard's prefix; the ".png" and ".csv" extensions are appended only at
            // save time.
            m_strSaveFileName = jbaseFile.CheckInternalSDCard() + "tegaki_" + strDate;


        }catch (Exception ex){
        }

    }

    public void SetCallback(JSimpleCallback.JSimpleCallbackString pCallback){
        m_pCallBack = pCallback;
    }


    //複数の画面サイズ対応のViewオブジェクトの配置
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, not only the first, so LayoutAutoResizeing must tolerate
        // being called repeatedly.
        LayoutAutoResizeing();
    }


    /**
     * Creates the paint and the backing bitmap only after layout, because CreateBitmapAndCanvas
     * sizes the bitmap from MyView's current width and height.
     */
    @Override
    protected void OnLayoutInitialAfter() {

        m_pTegakiCad.CreatePaint();
        m_pTegakiCad.CreateBitmapAndCanvas();

    }

    @Override
    public void OnCancel() {
        // The lambda gets the pressed button as an int: 6 or 1 keeps the editor open, -1 closes
        // without saving, and 2 saves before closing.
        jbaseAlert3.showMessageType3(
                pappPointa
                ,"手書きメモ終了確認"
                ,"メモを保存しますか?"
                ,"保存して終了"
                ,"終了のみ"
                ,"キャンセル"
                ,(result) -> {
                    if(result == 6
                            || result == 1){
                        return;
                    }else if(result == -1){
                        //保存せずに終了
                        if(m_pCallBack != null){
                            m_pCallBack.CallbackJump(null);
                        }
                        // The callback gets null before the view is popped, so the caller can tell
                        // a discarded memo from a saved one.
                        m_parentKanriClass2.popView();
                        return;
                    }else if(result == 2){
                        try {
                            // The PNG write is only posted to a Handler, so it runs after this
                            // lambda returns, while the CSV below is written at once.
                            m_pTegakiCad.SaveTegakiBitmap(m_strSaveFileName + ".png");
                            m_pTegakiCad.SaveTegakiCSV(m_strSaveFileName + ".csv");
                            m_resultString_ans = m_strSaveFileName + ".png";
                            OnOK();
                        }catch (Throwable ex){
                            AppData.SCH2(ex.toString());
                        }
                    }
                });
    }


    @Override
    public void OnOK() {
        if(m_pCallBack != null){
            // Reports the PNG path stored by a save, then removes this view through the parent
            // manager.
            m_pCallBack.CallbackJump(m_resultString_ans);
        }
        m_parentKanriClass2.popView();
    }


    public void setCallBack(JSimpleCallback.JSimpleCallbackString pCallback){
        m_pCallBack = pCallback;
    }

    /**
     * Only updates the field; the save file name was fixed in the constructor and is not rebuilt
     * from this directory.
     */
    public void SetSaveDir(String strDir){
        m_strSaveDir = strDir;
    }

    @Override
    public void onClick(View v) {
        try {
            int nResID = v.getId();
            // The save button asks first and saves only on OK; the clear button wipes the canvas
            // with no prompt.
            if(nResID == R.id.btn_CadSave){
                //保存処理
                JAlertDialog2.showMessageType2Dismiss(
                        pappPointa,
                        "手書きメモ保存確認",
                        "メモを保存し終了しますか？",
                        "はい",
                        "いいえ",
                        (bundle, bResult) -> {
                            if (JAlertDialog2.isOk(bundle, bResult)) {
                                //保存処理
                                m_pTegakiCad.SaveTegakiBitmap(m_strSaveFileName + ".png");
                                m_pTegakiCad.SaveTegakiCSV(m_strSaveFileName + ".csv");
                                //保存処理
                                m_resultString_ans = m_strSaveFileName + ".png";
                                OnOK();
                            } else {
                                //キャンセル処理
                                Toast.makeText(pappPointa, "保存取り消しました", Toast.LENGTH_SHORT).show();
                            }
                        });


            }else if(nResID == R.id.btn_CadClear){
                //Bitmap表面を透明で埋める処理
                m_pTegakiCad.BufferMapTRANSPARENT();
                // Invalidates this outer view, not m_pTegakiCad itself.
                invalidate();
            }
        }catch (Throwable ex){
            AppData.SCH2(ex.toString());
        }

    }


    //＃＃以前の手書き画像を読み込む処理
    private void LoadTegakiPNG_CSV(File pFile){
        // The chosen file's own path is passed as the bitmap source, and FileCutter3's result plus
        // ".csv" is passed as the matching stroke file.
        String strCSVSRC = pFile.getAbsolutePath();
        String strBase = jbase.FileCutter3(strCSVSRC,4);

        m_pTegakiCad.LoadBitmapAndCSV(strCSVSRC,strBase + ".csv");
        // Later saves reuse the loaded base name, so they overwrite the loaded pair instead of
        // creating a new timestamped one.
        m_strSaveFileName = strBase;
        m_pTegakiCad.invalidate();
    }


    //手書き処理クラス
    static public class MyView extends View implements View.OnTouchListener {

        private Context pappPointa;
        private Bitmap  mBitmap;
        private Canvas  mCanvas;
        private Path mPath;

        public Bitmap GetBitmap(){ return mBitmap;}

        //手書きデータ
        private CTegakiPathArray m_paPath = null;
        /**
         * Holds the points of the stroke being drawn; touch_up moves it into m_paPath and replaces
         * it with a new instance.
         */
        private CTegakiPath m_pPath = null;


        public MyView(Context c) {
            super(c);
            pappPointa = c;

            // we set a new Path
            mPath = new Path();
            m_paPath  = new CTegakiPathArray();
            m_pPath = new CTegakiPath();

            //onDraw()を通過させる
            setWillNotDraw(false);

            setOnTouchListener(this);
        }

        public MyView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            pappPointa = context;// we set a new Path
            mPath = new Path();
            m_paPath  = new CTegakiPathArray();
            m_pPath = new CTegakiPath();
            //onDraw()を通過させる
            setWillNotDraw(false);
            setOnTouchListener(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            try {
                // mBitmap and mPaint2 are set only once OnLayoutInitialAfter has run; the finished
                // bitmap is drawn first, then the live stroke on top.
                canvas.drawBitmap( mBitmap, 0, 0, mPaint2);
                canvas.drawPath( mPath,  mPaint2);
            } catch (Exception ex) { }
        }

        private float mX, mY;
        /**
         * In pixels. A move of (2,3) from the last point is ignored, while a move of (4,0) is
         * accepted.
         */
        private static final float TOUCH_TOLERANCE = 4;

        private void touch_start(float x, float y) {
            mPath.reset();
            // Clearing the current point list here is safe only because touch_up gave m_pPath a
            // new list, so strokes already stored are not emptied.
            m_pPath.m_paTegakiPath .clear();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
            m_pPath.m_paTegakiPath.add( new  JDPoint(mX,mY));
        }

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Curves toward the midpoint, using the previous point as control. From (10,10) to
                // (14,10) the end point is (12,10), giving a smoothed line rather than a polyline.
                mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
                mX = x;
                mY = y;
                m_pPath.m_paTegakiPath.add( new  JDPoint(mX,mY));
            }
        }

        private void touch_up() {
            // Closes the stroke at the last accepted point, then burns it into mBitmap through
            // mCanvas so onDraw keeps showing it after mPath is reset.
            mPath.lineTo(mX, mY);
            mCanvas.drawPath( mPath,  mPaint2);
            m_paPath.m_paTegakiArray.add(m_pPath);
            mPath.reset();
            // A new instance is needed because the old one is now referenced from m_paPath and
            // touch_start clears the current list.
            m_pPath = new CTegakiPath();
        }

        @Override public boolean onTouch(View view, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            // Returning true on every event, including DOWN, keeps MOVE and UP events coming to
            // this listener.
            return true;
        }


        public Paint mPaint2;
        public void CreatePaint(){
            //画面に各フィルダの色などの論理と機能を定める
            mPaint2  = new Paint();
            mPaint2.setAntiAlias(true);
            mPaint2.setDither(true);
            mPaint2.setColor(0xFF000000);
            mPaint2.setStyle(Paint.Style.STROKE); //ペイントスタイル指定 FILL,STROKE,FILL_STROKE
            // Black stroke of 4dp converted to pixels, so line thickness matches across screen
            // densities.
            mPaint2.setStrokeWidth( JTerminalEnviron.DpToPixcel(4) );//ペイント線の幅 4dp
        }

        //CSVとbitmapを読み込む
        public void LoadBitmapAndCSV(String strBmpPath,String strCSV){
            //Bitmapの準備
            try {
                if(strBmpPath!=null && !strBmpPath.equals("")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Mutable is required because mCanvas draws new strokes into the loaded
                    // bitmap.
                    options.inMutable = true;
                    mBitmap = BitmapFactory.decodeFile(strBmpPath,options);
                    //Bitmapを元にCanvasの準備
                    mCanvas = new Canvas(mBitmap);
                }
            } catch (Throwable ex) { ex.toString(); }
            if(strCSV!=null && !strCSV.equals("")){
                // Only the point lists are rebuilt from the CSV; the bitmap shows what is drawn,
                // and the CSV does not repaint it.
                if(LoadTegakiCSV(strCSV) == false){
                    Toast.makeText(pappPointa,"CSV読み込めませんでした",Toast.LENGTH_SHORT).show();
                }
            }
        }

        //＃＃：ベースCanvasの生成
        public void CreateBitmapAndCanvas(){
            try {
                //Bitmapの準備
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                //Bitmapを元にCanvasの準備
                mCanvas = new Canvas(mBitmap);
            } catch (Throwable ex) {  }
        }


        //＃＃：ベースCanvasの全面透明色でお埋める処理
        public void BufferMapTRANSPARENT(){
            if(mCanvas == null) return;
            // CLEAR mode sets every pixel to transparent. Clearing m_paPath as well keeps the CSV
            // in step with the blank bitmap.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR  );
            m_paPath.m_paTegakiArray .clear();
        }


        //BitMap画像として保存
        //＃＃Bitmapを PNG形式で保存する
        public void SaveTegakiBitmap(String strSaveFileName){
            try {
                //＃＃メインスレッドへのハンドラを生成
                Handler handler = new Handler();
                // new Handler() binds to the calling thread's looper, so the file is written on a
                // later turn of that loop and errors are dropped silently.
                handler.post(() -> {
                    try {
                        //BitMap画像として保存
                        String strFilePath = strSaveFileName;
                        FileOutputStream fos = new FileOutputStream(strFilePath,false );
                        Bitmap bm = GetBitmap();
                        boolean filter = true;

                        // A same-size scaled copy, so the PNG has the view's pixel size when the
                        // bitmap was created or loaded.
                        Bitmap bm2 = Bitmap.createScaledBitmap(bm,bm.getWidth(),bm.getHeight(),filter);
                        bm2.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        jbase.MediaScan2(pappPointa, strFilePath);

                    }catch (Throwable ex){
                        //エラー処理は行わない
                    }
                    return;
                });



            }catch (Throwable ex){


            }
        }

        //＃＃　手書きCSVファイルの保存
        public void SaveTegakiCSV(String strSaveFileName){

            //描いたPath履歴CSVファイル保存
            //JDPoint
            int nsizePathRireki = m_paPath.m_paTegakiArray .size();

            //lstPointの順にCSVが出力される
            ArrayList<String>lstPoint = new ArrayList<String>();
            // Declared outside the stroke loop, so a stroke's first point is also dropped when it
            // formats the same as the previous stroke's last point.
            String strBecomePositionBeforePoint = "";
            for(int ii=0; ii < nsizePathRireki; ii++){
                String strID = "LINE";
                // Each stroke becomes a "LINE,start" line, then "x,y," lines with one decimal,
                // e.g. "12.0,10.5,", then a blank line that marks the end of the stroke.
                String strLine = strID+",start\r\n";
                for(int jj=0; jj < m_paPath.m_paTegakiArray.get(ii).m_paTegakiPath .size(); jj++){
                    double dbposX = m_paPath.m_paTegakiArray.get(ii).m_paTegakiPath.get(jj).x;
                    double dbposY = m_paPath.m_paTegakiArray.get(ii).m_paTegakiPath.get(jj).y;
                    // Duplicates are compared after rounding to one decimal, so 12.04 and 12.01
                    // both give "12.0" and only the first is kept.
                    String strFormat = String.format("%.1f,%.1f,\r\n",dbposX,dbposY);
                    //以前と同じPoint点だったらコピーしない
                    if(strBecomePositionBeforePoint.equals(strFormat)){
                        continue;
                    }
                    strBecomePositionBeforePoint = strFormat;
                    strLine += strFormat;
                }
                strLine += "\r\n";
                lstPoint.add(strLine);
            }
            //書き込み処理
            jbase.SaveTextFileAll(strSaveFileName,lstPoint);
            jbase.MediaScan2(pappPointa, strSaveFileName );
        }

        //＃＃：以前出力された手書きCSVファイルを読み込む
        //＃＃　読み込み後はm_paPathに値が入ります。
        private boolean LoadTegakiCSV(String strCSVFilePath){
            try{
                // Replaces any strokes in memory rather than adding to them; mPath is reset so no
                // half-drawn stroke remains.
                m_paPath.m_paTegakiArray.clear();
                mPath.reset();

                CTegakiPath cTegakiPath = null;
                File file = new File(strCSVFilePath);
                BufferedReader br = new BufferedReader(new FileReader(file));
                String str = "";
                boolean bIsLineStart = false;
                while( (str = br.readLine()) != null ){
                    // readLine strips the CRLF, so the blank separator line the writer emits
                    // arrives as an empty string.
                    if(str.indexOf("LINE,start") !=  -1){
                        bIsLineStart = true;
                        //今回の線は「LINE」行からである。
                        cTegakiPath = new CTegakiPath();
                    }else if(str.equals("")){
                        //線の終了
                        m_paPath.m_paTegakiArray .add(cTegakiPath);
                        cTegakiPath = null;
                        bIsLineStart = false;
                    }else if(bIsLineStart){
                        //bIsLineStartの間はcTegakiPathは生成済み
                        String[] strSplits = str.split(",");
                        // The trailing comma after y yields no third field, because split drops
                        // trailing empty strings; index 0 is x and index 1 is y.
                        float dbposX = Float.parseFloat(strSplits[0]);
                        float dbposY = Float.parseFloat(strSplits[1]);
                        cTegakiPath.m_paTegakiPath.add( new  JDPoint(dbposX,dbposY));
                    }
                }
                return true;

            }catch (Throwable ex){
                // Any read or parse error returns false, and the caller shows a toast; strokes
                // parsed before the error stay in m_paPath.
                return false;
            }
        }
    }

    //手書き機能関係データ
    public static class CTegakiPathArray{
        /**
         * One entry per finished stroke, in drawing order, which is also the order the CSV writes
         * them.
         */
        ArrayList<CTegakiPath> m_paTegakiArray = new ArrayList<CTegakiPath>();
    }

    public static class CTegakiPath{
        /**
         * Points are kept in the order they were accepted during the stroke, starting with the
         * touch-down point.
         */
        public ArrayList<JDPoint>m_paTegakiPath = new ArrayList<JDPoint>();
    }

}
