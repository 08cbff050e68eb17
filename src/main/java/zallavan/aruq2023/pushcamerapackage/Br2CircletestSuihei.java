/*
 * Shows a circular spirit level over a camera preview. The outer view inflates its layout and adds
 * a ChildWnd sized to the layout's level button. It also draws crosshair lines across the camera
 * preview and turns taps into camera autofocus. ChildWnd repaints itself every 110 ms through the
 * activity's shared handler. On each repaint it reads tilt and direction from a comma-separated
 * string in AppData, draws a marker offset by the tilt, and picks a beep level from it. The button
 * toggles a bubble mode, and OnClose must be called to stop the repaint loop and release the
 * beeper.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbasebeep3;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.environment.JTerminalEnviron;

public class Br2CircletestSuihei extends AxViewBase2 {

    /**
     * Activity that created this view; the constructor casts the context to it, so this view can
     * only be built from an ActAndAruqActivity.
     */
    ActAndAruqActivity pappPointa = null;
    //+-----------------------------------------
    //|初期化部分
    //+-----------------------------------------

    //ビープ音管理
    jbasebeep3 m_beep3 = new jbasebeep3();

    //水平器を描く子ウィンドウ
    ChildWnd m_ClientChild = null;
    /**
     * Must be set by the owner before the first draw or tap: onDraw reads its camera view height
     * outside any try block, and the tap handler calls autofocus on its camera.
     */
    public Br2CameraPanelBase m_pPartentWindow = null;

    /**
     * コンストラクタ
     *
     * @param context
     */
    public Br2CircletestSuihei(Context context) {
        super(context);

        pappPointa = (ActAndAruqActivity) context;
        // Any failure during setup is caught and ignored, so fields assigned inside this block may
        // stay null.
        try {
            m_ClientChild = new ChildWnd(pappPointa);
            pappPointa.getLayoutInflater().inflate(R.layout.br2_circletest_suihei, this);
            // Clears the no-draw flag so this container's own onDraw runs and paints the crosshair
            // lines.
            setWillNotDraw(false);
            // ChildWnd starts at wrap-content size; OnLayoutInitialFront later resizes it to match
            // the level button.
            addView(m_ClientChild, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            int id = m_ClientChild.getId();

            // A tap anywhere on this view starts camera autofocus; the sound plays in the callback
            // whether or not focus succeeded.
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_Debug++;
                    m_pPartentWindow.m_cameraView.mCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            // オートフォーカス処理
                            m_Debug++;
                            pappPointa.m_PlaySoundPeek.MediaPlay(jbase.CheckSDCard() + "SE03.wav", R.raw.pipi_shut);
                        }
                    });


                }
            });

            View button_sumidasi = this.findViewById(R.id.sumidasi_suiheikihou);
            button_sumidasi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //モードを切り替える
                    if ((m_ClientChild.m_kihou_mode) == false) {
                        m_ClientChild.m_kihou_mode = true;
                    } else {
                        m_ClientChild.m_kihou_mode = false;
                    }
                }
            });

            m_Debug++;
        } catch (Throwable ex) {
        }
    }

    /**
     * レイアウトが始まった直後。
     *
     * @return
     */
    protected boolean OnLayoutInitialFront() {

        // Copies the level button's current size onto ChildWnd so the drawn level covers the
        // button area.
        int width = findViewById(R.id.sumidasi_suiheikihou).getWidth();
        int height = findViewById(R.id.sumidasi_suiheikihou).getHeight();
        RelativeLayout.LayoutParams lpcf = (RelativeLayout.LayoutParams) m_ClientChild.getLayoutParams();
        lpcf.width = width;
        lpcf.height = height;
        m_ClientChild.setLayoutParams(lpcf);
        m_Debug++;


        return true;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass first positions children through the superclass, then calls the base
        // class's LayoutAutoResizeing.
        LayoutAutoResizeing();
    }

    /**
     * レイアウトが終って最後に一回だけ呼ばれる奴
     */
    protected void OnLayoutInitialAfter() {
    }


    //描画部分
    @Override
    protected void onDraw(Canvas canvas) {
        int s_CanW = canvas.getWidth();
        int g_width = getWidth();
        int g_height = canvas.getHeight();
        g_height = getHeight();

        // Lines are bounded by the camera preview height rather than this view's height, so the
        // horizontal line marks the preview's middle.
        int s_cameraViewHeight = m_pPartentWindow.m_cameraView.getHeight();
        try {
            Paint paint;
            paint = new Paint();
            paint.setColor(Color.rgb(0xf4, 0xc8, 0xaa));
            paint.setStyle(Paint.Style.STROKE);
            //線
            paint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.0f));
            canvas.drawLine(g_width / 2, 0, g_width / 2, s_cameraViewHeight, paint);
            // The vertical line runs from the top down to the preview height; the horizontal one
            // sits at half the preview height across the full width.
            canvas.drawLine(0, s_cameraViewHeight / 2, g_width, s_cameraViewHeight / 2, paint);

            //構図のキャプション
            float s_textSize = JTerminalEnviron.GetResolutionRatioKantanF(50.0f);
            String s_strubuf = String.format("width:%d", s_CanW);
            // Size 35 takes the dark-text branch of DrawTexterAB; the scaled 50-unit value is used
            // as the baseline y, not as a size.
            DrawTexterAB(canvas, s_strubuf, s_CanW * 0.7f, s_textSize, 35.0f);
        } catch (Throwable ex) {
        }
    }

    //デバッグ用カウンタ
    static int m_Debug = 0;

    /**
     * クローズ時の処理要のもの。
     */
    public void OnClose() {
        // Stops ChildWnd's self-reposting repaint runnable, then releases the beeper that
        // ChildWnd's redraws keep starting.
        m_ClientChild.closeWindow();

        m_beep3.Release();
    }

    @Override
    public void OnCancel() {
        // Cancel and OK both only pop this view from the parent manager; neither calls OnClose
        // here.
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }

    /**
     * 影付きの文字を描く
     */
    protected void DrawTexterAB(Canvas canvas, String str, float x, float y, float i_textSize) {
        // Draws a white copy shifted one scaled unit right and down, then the coloured text on top
        // as a shadow. Only a size of exactly 40 selects blue; any other size uses the dark
        // colour.
        Paint paint;
        paint = new Paint();
        paint.setTextSize(JTerminalEnviron.GetResolutionRatioKantanF(i_textSize));
        paint.setColor(Color.rgb(255, 255, 255));
        float s_point = JTerminalEnviron.GetResolutionRatioKantanF(1.0f);
        canvas.drawText(str, x + s_point, y + s_point, paint);
        if (i_textSize == 40.0f) {
            paint.setColor(Color.rgb(10, 10, 210));
        } else {
            paint.setColor(Color.rgb(15, 0, 56));
        }
        canvas.drawText(str, x, y, paint);
    }

    /**
     * Drawing surface for the level; it runs its own repaint timer from construction until
     * closeWindow and assumes its parent is a Br2CircletestSuihei.
     */
    public static class ChildWnd extends View {
        Runnable m_timerInvali = null;
        /**
         * When true, onDraw tints the background, and the marker is drawn filled and turned 180
         * degrees.
         */
        boolean m_kihou_mode = false;//気泡モードか否か。

        public ChildWnd(Context context) {
            super(context);
            // Every constructor starts the timer, so every instance needs a matching closeWindow.
            initial();
        }

        public ChildWnd(Context context, AttributeSet attrs) {
            super(context, attrs);
            initial();
        }

        public ChildWnd(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initial();
        }

        public ChildWnd(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            initial();
        }

        public void initial() {
            //再描画タイマー
            m_timerInvali = new Runnable() {
                // Invalidates and then reposts itself, so repainting repeats every 110 ms on the
                // activity's static handler until this same Runnable is removed.
                public void run() {
                    invalidate();
                    ActAndAruqActivity.m_handler.postDelayed(this, 110);
                }
            };
            ActAndAruqActivity.m_handler.postDelayed(m_timerInvali, 110);
        }

        /**
         * クローズ時の処理要のもの。
         */
        public void closeWindow() {
            // Removal matches by instance, so it needs the Runnable stored in m_timerInvali.
            ActAndAruqActivity.m_handler.removeCallbacks(m_timerInvali);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int s_CanW = canvas.getWidth();
            int s_CanH = canvas.getHeight();

            try {

                // A translucent light-blue wash (alpha 0xbb) and a blue label (size 40) mark
                // bubble mode.
                if (m_kihou_mode) {
                    canvas.drawARGB(0xbb, 200, 220, 255);
                    DrawTexterA(canvas, "気泡", s_CanW * 0.1f, s_CanW * 0.2f, 40.0f);
                }

                //水平器の円を描画
                CircleDrawOfSuiheiGaiyou(canvas, s_CanW / 2, s_CanH / 2, s_CanW * 0.40f);

            } catch (Throwable ex) {
            }

            // Tilt is parsed again here, apart from the call inside CircleDrawOfSuiheiGaiyou; a
            // null result skips both the tilt text and the beep update.
            Double2Katam s_katam = getKatamuki();
            if (s_katam != null) {
                float s_textSize = 10.0f;
                s_textSize = JTerminalEnviron.GetResolutionRatioKantanF(s_textSize);
                String s_strubuf = String.format("傾き：%.1f度", s_katam.m_katamuki);
                // x uses the scaled 10-unit value as a left margin; the text baseline sits at 80%
                // of the canvas height.
                DrawTexterA(canvas, s_strubuf, s_textSize, s_CanH * 0.8f, 20.0f);


                //傾きに応じてビープ音を切り替える
                Br2CircletestSuihei element = (Br2CircletestSuihei) getParent();
                // Beep level falls as tilt grows: up to 0.6 gives 2, up to 1.5 gives 1, below 2.5
                // gives 0, and 2.5 or more releases the beeper. For example, 1.2 selects level 1.
                // This runs on every repaint, about every 110 ms.
                if (s_katam.m_katamuki <= 0.6) {
                    element.m_beep3.Beep3VSumidashi(ActAndAruqActivity.m_handler, 2);
                } else if (s_katam.m_katamuki <= 1.5) {
                    element.m_beep3.Beep3VSumidashi(ActAndAruqActivity.m_handler, 1);
                } else if (s_katam.m_katamuki < 2.5) {
                    element.m_beep3.Beep3VSumidashi(ActAndAruqActivity.m_handler, 0);
                } else {
                    element.m_beep3.Release();
                }
            }

            //センサー比較表示。
            if (AppData.m_Hoi_Sensor2.m_g_sensaor_suheukihou3para.compareTo("") != 0) {
                // The comparison block runs only when the string is non-empty; parse errors are
                // logged through AppData.SCH2 rather than thrown.
                try {
                    String[] m_params = AppData.m_Hoi_Sensor2.m_g_sensaor_suheukihou3para.split("\\,");
                    // Fields beyond the third are ignored; fewer than three draw nothing.
                    if (m_params.length >= 3) {
                        double s_Gzv2 = Double.parseDouble(m_params[0]);
                        double s_Gzv3 = Double.parseDouble(m_params[1]);
                        double s_Gzv4 = Double.parseDouble(m_params[2]);
                        //描画
                        float s_yZahyo;
                        float s_xZahyo;
                        s_xZahyo = s_CanW * 0.55f;
                        s_yZahyo = s_CanH * 0.1f;
                        String s_strubuf = String.format("K1：%.2fG", s_Gzv2);
                        // Rows start at 10% of the height and step by 0.9 of that amount: with
                        // height 1000, the baselines are 190, 280 and 370.
                        DrawTexterA(canvas, s_strubuf, s_xZahyo, s_yZahyo + s_yZahyo * 0.9f, 20.0f);
                        s_strubuf = String.format("K2：%.2fG", s_Gzv3);
                        DrawTexterA(canvas, s_strubuf, s_xZahyo, (s_yZahyo) + s_yZahyo * 0.9f * 2, 20.0f);
                        s_strubuf = String.format("K3：%.2fG", s_Gzv4);
                        DrawTexterA(canvas, s_strubuf, s_xZahyo, (s_yZahyo) + s_yZahyo * 0.9f * 3, 20.0f);
                    }
                } catch (Throwable ex) {
                    AppData.SCH2(ex.toString());
                }
            }


        }

        /**
         * ChildWnd is a static nested class, so it keeps its own copy of the shadowed text
         * routine: a white copy offset by one scaled unit, then blue for size 40 or dark
         * otherwise.
         */
        protected void DrawTexterA(Canvas canvas, String str, float x, float y, float i_textSize) {
            Paint paint;
            paint = new Paint();
            paint.setTextSize(JTerminalEnviron.GetResolutionRatioKantanF(i_textSize));
            paint.setColor(Color.rgb(255, 255, 255));
            float s_point = JTerminalEnviron.GetResolutionRatioKantanF(1.0f);
            canvas.drawText(str, x + s_point, y + s_point, paint);
            if (i_textSize == 40.0f) {
                paint.setColor(Color.rgb(10, 10, 210));
            } else {
                paint.setColor(Color.rgb(15, 0, 56));
            }
            canvas.drawText(str, x, y, paint);
        }

        /**
         * One parsed reading: m_katamuki scales the marker offset and picks the beep level, and
         * m_muki is the direction angle used to place the marker.
         */
        static class Double2Katam {
            double m_katamuki = 0;//傾き。
            double m_muki = 0;//向き。
        }

        /**
         * @return 0 傾き。1,向き。
         */
        public Double2Katam getKatamuki() {
            try {
                double s_Auto_kakudo = 0;//傾き。
                double s_muki = 0;//向き。

                Double2Katam a_result = new Double2Katam();
                // Expects "tilt,direction"; fewer than two fields returns null, and a value that
                // fails to parse is logged and also yields null.
                String[] m_params = AppData.m_Hoi_Sensor2.m_g_sensaor_suheukihou2.split("\\,");
                if (m_params.length >= 2) {
                    double s_Gzv2 = Double.parseDouble(m_params[0]);//傾き
                    s_muki = Double.parseDouble(m_params[1]);//向き


                    s_Auto_kakudo = s_Gzv2;
                    a_result.m_katamuki = s_Auto_kakudo;
                    a_result.m_muki = s_muki;
                    return a_result;
                }
            } catch (Throwable ex) {
                AppData.SCH2(ex.toString());
                return null;
            }
            return null;
        }

        /**
         * 水平器の概要的な円を書く奴。
         *
         * @param center_x 中心位置
         * @param center_y 中心位置
         * @param radius   半径
         */
        public void CircleDrawOfSuiheiGaiyou(Canvas canvas, float center_x, float center_y, float radius) {

            // A null reading still draws the frame, the centre circle and the cross, but no fill
            // and no marker.
            Double2Katam katamuki = getKatamuki();
            {
                //ほぼ水平なら塗りつぶす
                if (katamuki != null && katamuki.m_katamuki <= (0.6)) {
                    // The fill threshold 0.6 equals the centre circle's radius of 0.6 units, so
                    // the disc fills exactly when the marker's centre lies inside that circle.
                    Paint paintA = new Paint();
                    paintA.setStyle(Paint.Style.FILL);
                    paintA.setColor(Color.rgb(200, 255, 255));
                    canvas.drawCircle(center_x, center_y, radius, paintA);

                }
            }

            Paint paint = new Paint();
            paint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.0f));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(200, 0, 0));
            paint.setAntiAlias(true);


            // One sixth of the outer radius is the scale unit: it is both the marker's radius and
            // the distance moved per unit of tilt. With radius 300, the unit is 50.
            double s_radius4Fiv = (double) radius / 6.0d;
            //水平の中心円を書く
            Paint paintB = new Paint(paint);
            paintB.setColor(Color.rgb(80, 120, 200));
            canvas.drawCircle(center_x, center_y, (float) (0.6d * s_radius4Fiv), paintB);


            //外枠円を描く
            canvas.drawCircle(center_x, center_y, radius, paint);

            //十字線
            canvas.drawLine(center_x, center_y, center_x, center_y - radius, paint);
            canvas.drawLine(center_x, center_y, center_x, center_y + radius, paint);
            canvas.drawLine(center_x, center_y, center_x - radius, center_y, paint);
            canvas.drawLine(center_x, center_y, center_x + radius, center_y, paint);
            if (katamuki != null) {
                if (true) {
                    //傾きの向きと大きさに応じた位置に小円を描く
                    double s_ChangeAutoCalKakudo = (katamuki.m_muki - 90.0d);
                    double kakudo = s_ChangeAutoCalKakudo;
                    if (m_kihou_mode == true) {
                        kakudo += 180.0d;
                    }
                    s_ChangeAutoCalKakudo = jkeisan.AutoKakudo(kakudo);
                    // The offset is tilt times the unit, capped at 1.2 times the outer radius:
                    // with radius 300, tilt 2 gives 100, while tilt 8 gives 400, which is clipped
                    // to 360.
                    double s_radius48Fiv = katamuki.m_katamuki * s_radius4Fiv;
                    double s_max = radius * 1.2d;
                    if (s_radius48Fiv > s_max) {
                        s_radius48Fiv = s_max;
                    }
                    CircleDrawOfSuiheiSmallMaru(canvas, center_x, center_y, (float) s_radius4Fiv, s_radius48Fiv, s_ChangeAutoCalKakudo);
                }
            }
        }

        /**
         * 水平器の小円を描画
         *
         * @param canvas                          描画クラス
         * @param center_x                        中心位置
         * @param center_y                        中心位置
         * @param radius                          小円の半径
         * @param rot_radius                      中心からの距離
         * @param angle_rot_tenkann_is_180toprot  中心からの角度
         */
        public void CircleDrawOfSuiheiSmallMaru(Canvas canvas, float center_x, float center_y, float radius, double rot_radius, double angle_rot_tenkann_is_180toprot) {

            // jkeisan.gyakusan_zahyo_cal turns the centre, distance and angle into the marker's
            // canvas point; the distance is narrowed to float here.
            JDPoint s_zahyo = jkeisan.gyakusan_zahyo_cal(center_x, center_y, (float) rot_radius, angle_rot_tenkann_is_180toprot);


            Paint paint = new Paint();
            paint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.0f));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(200, 0, 0));
            paint.setAntiAlias(true);

            // Normal mode draws only a red outline; bubble mode draws a half-transparent blue fill
            // under a blue outline.
            if (m_kihou_mode == false) {
                canvas.drawCircle((float) s_zahyo.x, (float) s_zahyo.y, radius, paint);
            } else {
                paint.setColor(Color.rgb(45, 90, 255));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.0f));


                // paintW copies the stroke settings so the fill shares them, then switches to FILL
                // with its own colour.
                Paint paintW = new Paint(paint);
                paintW.setStyle(Paint.Style.FILL);

                paintW.setColor(Color.argb(128, 100, 160, 255));
                canvas.drawCircle((float) s_zahyo.x, (float) s_zahyo.y, radius, paintW);
                canvas.drawCircle((float) s_zahyo.x, (float) s_zahyo.y, radius, paint);
            }


            //中心の黒
            paint.setColor(Color.rgb(0x20, 0x20, 0x20));
            // The same Paint is reused for the dark cross; its style is STROKE after either
            // branch.
            paint.setStrokeWidth(JTerminalEnviron.GetResolutionRatioKantanF(2.0f));

            //十字線
            {
                // Cross arms are 30% of the marker radius: a 50-pixel marker gets 15-pixel arms.
                float s_TateSen = radius * 0.30f;
                canvas.drawLine((float) s_zahyo.x, (float) s_zahyo.y, (float) s_zahyo.x, (float) s_zahyo.y - s_TateSen, paint);
                canvas.drawLine((float) s_zahyo.x, (float) s_zahyo.y, (float) s_zahyo.x, (float) s_zahyo.y + s_TateSen, paint);
                canvas.drawLine((float) s_zahyo.x, (float) s_zahyo.y, (float) s_zahyo.x - s_TateSen, (float) s_zahyo.y, paint);
                canvas.drawLine((float) s_zahyo.x, (float) s_zahyo.y, (float) s_zahyo.x + s_TateSen, (float) s_zahyo.y, paint);
            }
        }

    }
}
