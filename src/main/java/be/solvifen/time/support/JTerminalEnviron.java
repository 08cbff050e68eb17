/*
 * Holds device details and display-scaling helpers as static state shared by the whole process.
 * isHardInitInfo reads the OS version, ID, model name, display metrics and requested orientation
 * from an Activity. The dp/pixel converters and the ratio methods use those metrics, and the ratio
 * methods return false until the model name has been set. A static BroadcastReceiver stores the
 * battery level and status under one lock, and the battery getters read them under the same lock.
 * Two recursive walkers scale a view tree by a given factor: one scales text size, the other
 * scales size, margins, position and padding.
 */
package be.solvifen.time.support;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class JTerminalEnviron
{
    /**
     * Mutable double holder used as an out-parameter, so GetResolutionRatio can hand back two
     * values besides its boolean result. A new holder starts at 0.
     */
    public static class EnJDouble
    {
        public final static int S_LITTLE     =   1;
        public final static int S_BIG        =   2;

        private double  m_value     =   0;

        public EnJDouble()
        {
            m_value    =   0;
        }

        public EnJDouble( double init_value )
        {
            m_value    =   init_value;
        }

        public void SetValue( double set_value )
        {
            m_value    =   set_value;
        }

        public double getValue()
        {
            return m_value;
        }
    }

    /**
     * Filled in place by isHardInitInfo through Display.getMetrics. Every converter and ratio
     * method reads this one shared object.
     */
    static public DisplayMetrics   m_metrics               =   new DisplayMetrics();
    /**
     * Set only by SetAndroidID, which left-pads the ID with zeros to at least 16 characters.
     */
    static String       m_AndroidID         =   "";
    public static String       m_ModelName         =   "";                 // 端末メーカーモデル
    public static String       m_SERIAL			=	"";
    /**
     * Requested orientation from the Activity, captured by isHardInitInfo. Only
     * GetResolutionRatioOld reads it, to treat landscape differently.
     */
    static int          m_OrientMode        =   0;                  // 要求された画面の向き
    public static int   m_Os_Version        =   0;                  // OSバージョン

    // バッテリー情報の排他用
    static StringBuilder _____m_BatteryLevel_lock  = new StringBuilder();
    /**
     * Stays -1 until the first battery broadcast arrives. It and the charge flag are guarded by
     * the StringBuilder above, which serves only as a monitor.
     */
    private static int m_BatteryLevel            =   -1;                 // バッテリーレベルセット
    /**
     * Holds a BatteryManager status code. The starting value 1 is BATTERY_STATUS_UNKNOWN, so
     * before any broadcast the getters report unknown and not charging.
     */
    private static int m_BatteryChargeFlag       =   1;                  // 充電フラグ

    /**
     * Set to true by isCameraStack only when Camera.open returns a camera, and never set back to
     * false.
     */
    public static boolean m_CameraCarryingEnable =false;                 // カメラ搭載の有無

    /**********************************************************
    【概要】        GetResolutionRatioKantan
    【詳細】        dpをピクセルに変換し解像度比率を掛ける
    【引数】        dp              dp値
    【返値】        比率を掛けたピクセル値
    ************************************************************/
    static public double GetResolutionRatioKantan( int dp )
    {
        // Converts dp to pixels with int truncation, then multiplies by the short-side ratio. For
        // example, on 1080x1920 px at density 3.0, 100 dp gives 300 px and a ratio of 360/600 =
        // 0.6, so the result is 180.0.
        double pix_f = DpToPixcel( dp );

        EnJDouble aurora_w = new EnJDouble();
        EnJDouble aurora_h = new EnJDouble();
        // The boolean result is ignored. Before isHardInitInfo has run, the holders keep their
        // initial 0, so this method then returns 0.
        GetResolutionRatio( aurora_w, aurora_h );

        double tmp = aurora_h.getValue();
        tmp *= pix_f;

        return tmp;
    }
    static public float GetResolutionRatioKantanF( float dp )
    {
        // Float variant with no truncation in the dp-to-pixel step: 10.5 dp at density 2.0 gives
        // 21 px before the ratio is applied.
        float pix_f = DpToPixcelF( dp );

        EnJDouble aurora_w = new EnJDouble();
        EnJDouble aurora_h = new EnJDouble();
        GetResolutionRatio( aurora_w, aurora_h );

        float tmp = (float)aurora_h.getValue();
        tmp *= pix_f;

        return tmp;
    }

    /**********************************************************
    【概要】       pixToDp
    【詳細】       ピクセル(px)をdp(dp)に変換する
    ・密度依存
    【引数】        px              ピクセル値
    【返値】        dp              dp値
    ************************************************************/
    static public int PixcelToDp( int px )
    {
        // Divides by density and truncates toward zero. For example, 100 px at density 1.5 is
        // 66.67, returned as 66.
        return (int)( (float)px / m_metrics.density );
    }
    static public int DpToPixcel( int dp )
    {
        // Also truncates: 15 dp at density 1.5 is 22.5, returned as 22.
        return (int)( (float)dp * m_metrics.density );
    }
    static public float PixcelToDpF( float px )
    {
        // The float versions keep fractions, so their results can differ from the int versions by
        // up to one unit.
        return (float)( (float)px / (float)m_metrics.density );
    }
    static public float DpToPixcelF( float dp )
    {
        return (float)( (float)dp * (float)m_metrics.density );
    }

    /**********************************************************
    【概要】        isHardInitInfo
    【詳細】        端末情報(OSバージョン、ID、モデル名、画面仕様)の取得
    【引数】        cn              アクティビティ
    【返値】        なし
    ************************************************************/
    static public void isHardInitInfo( Activity cn )
    {
        // OSバージョンの取得
        m_Os_Version = Build.VERSION.SDK_INT;

        // The value from Settings.Secure.getString goes straight to SetAndroidID, which calls
        // length on it, so a null ID throws here.
        SetAndroidID( Settings.Secure.getString(cn.getContentResolver(), Settings.Secure.ANDROID_ID) );
        // Build.SERIAL exists from API level 9 on; lower levels get fixed text instead.
        if( m_Os_Version > 8 )
        {
        	String s = android.os.Build.SERIAL;
            SetAndroidSerial( android.os.Build.SERIAL );
        }
        else
        {
            SetAndroidSerial( "unknown" );
        }
        // GetResolutionRatio and GetResolutionRatioOld treat a non-empty model name as proof that
        // this method has run. An empty Build.MODEL leaves them returning false.
        SetModelName( Build.MODEL );

        Display     disp    =   cn.getWindowManager().getDefaultDisplay();  // 現ウィンドウマネージャー
        // Writes into the shared m_metrics, so all later conversions use this display's density
        // and pixel size.
        disp.getMetrics( m_metrics );                           // スクリーンの仕様を取得

        int width   =   m_metrics.widthPixels;
        int height  =   m_metrics.heightPixels;

        // Read once here; later changes to the requested orientation are not seen until this
        // method runs again.
        m_OrientMode    =   cn.getRequestedOrientation();
    }

    /**********************************************************
    【概要】       SetAndroidID
    【詳細】       IDセット(16桁に満たない分は先頭を0で埋める)
    【引数】        id              AndroidID
    【返値】        なし
    ************************************************************/
    static public void SetAndroidID( String id )
    {
        id.length();
        String zeros = "";
        // Pads to 16 characters. A 13-character ID gets three leading zeros. An ID of 16 or more
        // characters gives a count of zero or less, so the loop never runs and the ID is stored
        // unchanged.
        int     count   =   ( 16 - id.length() );
        for( int i = 0; i < count; i++ )
        {
            zeros += "0";
        }
        m_AndroidID = zeros + id;
    }

    static public void SetAndroidSerial( String serial )
    {
    }
    static public void SetModelName( String modelnumber )
    {
        m_ModelName =   modelnumber;
    }

    /**
     * Probes for a camera by opening the default camera and releasing it at once. Any exception,
     * such as the camera being in use, is swallowed and leaves the flag as it was.
     */
    private static void isCameraStack()
    {
        try
        {
            Camera  cam =   null;
            cam = Camera.open();

            if( cam != null )
            {
                cam.release();
                m_CameraCarryingEnable  =   true;
            }
        }
        catch( Exception e )
        {
        }
    }

    /**
     * Updates the shared battery fields only for ACTION_BATTERY_CHANGED; intents with any other
     * action are ignored.
     */
    static public BroadcastReceiver mBroadcastReceiver  =   new BroadcastReceiver()
    {
        // 充電状態の受信
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
            {
                //バッテリー動作を受け取る
                synchronized( _____m_BatteryLevel_lock )
                {
                    // A missing level extra defaults to 0, and a missing status extra defaults to
                    // BATTERY_STATUS_UNKNOWN. Both are written inside one lock, so a reader never
                    // sees a new level paired with an old status.
                    m_BatteryLevel        =    intent.getIntExtra( BatteryManager.EXTRA_LEVEL,          0 );
                    m_BatteryChargeFlag   =    intent.getIntExtra( BatteryManager.EXTRA_STATUS,         BatteryManager.BATTERY_STATUS_UNKNOWN );
                }

                //バッテリー動作を受け取る
                int     status      =   intent.getIntExtra( BatteryManager.EXTRA_STATUS,          0 );
                int     health      =   intent.getIntExtra( BatteryManager.EXTRA_HEALTH,          0 );
                boolean present     =   intent.getBooleanExtra( BatteryManager.EXTRA_PRESENT,                   false);
                int     scale       =   intent.getIntExtra( BatteryManager.EXTRA_SCALE,                        0 );
                int     icon_small  =   intent.getIntExtra( BatteryManager.EXTRA_ICON_SMALL,                 0 );
                int     plugged     =   intent.getIntExtra( BatteryManager.EXTRA_PLUGGED,                     0 );
                int     voltage     =   intent.getIntExtra( BatteryManager.EXTRA_VOLTAGE,                     0 );
                int     temperature =   intent.getIntExtra( BatteryManager.EXTRA_TEMPERATURE,                 0 );
                String  technology  =   intent.getStringExtra( BatteryManager.EXTRA_STATUS );
            }
        }
    };


    /**
     * Returns -1 until the receiver has run. After that it returns the EXTRA_LEVEL value as
     * delivered in the intent.
     */
    static public int GetBatteryLevel()
    {
        synchronized( _____m_BatteryLevel_lock )
        {
            return m_BatteryLevel;
        }
    }
    /**
     * True only for BATTERY_STATUS_CHARGING. Full, discharging, not-charging, unknown and any
     * unlisted code all give false.
     */
    static public boolean GetBatteryCharge()
    {
        boolean ret =   false;
        synchronized( _____m_BatteryLevel_lock )
        {
            switch( m_BatteryChargeFlag )
            {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:    // 0x00000001 不明
                {


                    break;
                }
                case BatteryManager.BATTERY_STATUS_CHARGING:
                {
                    ret =   true;
                    break;
                }
                case BatteryManager.BATTERY_STATUS_DISCHARGING:   //3
                {
                    break;
                }
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:  // 0x00000004 充電中でない
                {
                    break;
                }
                case BatteryManager.BATTERY_STATUS_FULL:          // 0x00000005 充電完了
                {
                    break;
                }
            }
        }
        return ret;
    }
    /**
     * Maps the stored status code to the name of its BatteryManager constant. A code outside the
     * five listed cases keeps the default text.
     */
    static public String GetBatteryChargeState()
    {
        // バッテリー充電ステータス
        String ret  =   "humei";
        synchronized( _____m_BatteryLevel_lock )
        {
            switch( m_BatteryChargeFlag )
            {
                case BatteryManager.BATTERY_STATUS_UNKNOWN:    // 0x00000001 不明
                {
                    ret =   "BATTERY_STATUS_UNKNOWN";
                    break;
                }
                case BatteryManager.BATTERY_STATUS_CHARGING:
                {
                    ret =   "BATTERY_STATUS_CHARGING";
                    break;
                }
                case BatteryManager.BATTERY_STATUS_DISCHARGING:   //3
                {
                    ret =   "BATTERY_STATUS_DISCHARGING";
                    break;
                }
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:  // 0x00000004 充電中でない
                {
                    ret =   "BATTERY_STATUS_NOT_CHARGING";
                    break;
                }
                case BatteryManager.BATTERY_STATUS_FULL:          // 0x00000005 充電完了
                {
                    ret =   "BATTERY_STATUS_FULL";
                    break;
                }
            }
        }

        return ret;
    }


    /**
     * Takes the shorter screen side in dp, divides it by 600 and writes the same ratio into both
     * holders. For example, 1080x1920 px at density 3.0 is 360x640 dp, so the short side is 360
     * and the ratio is 0.6. Using the short side keeps the ratio the same in either rotation.
     * Returns false, leaving the holders untouched, while the model name is empty.
     */
    static public boolean GetResolutionRatio( EnJDouble ratio_w, EnJDouble ratio_h )
    {
        if( m_ModelName.compareTo( "" ) == 0 )
        {   // まだ初期化されてない
            return false;
        }

        double  ratioW_    =   1;
        int     width       =   m_metrics.widthPixels;
        int     height      =   m_metrics.heightPixels;
        int     nWidth      =   PixcelToDp( width );
        int     nHeight     =   PixcelToDp( height );

        nWidth  =   nHeight  =   ( nWidth < nHeight ? nWidth : nHeight );               // 短辺の長さとなる

        // 基準幅600dpに対する比率
        float   tft_ratio_w =   600;

        // An int divided by a float is a float division, so 360 / 600f gives 0.6 rather than 0.
        ratioW_    =   nWidth  / tft_ratio_w;

        ratio_w.SetValue( ratioW_ );
        ratio_h.SetValue( ratioW_ );

        return true;
    }
    /**
     * Width-only ratio. Only SCREEN_ORIENTATION_LANDSCAPE replaces the width with height times
     * 320/512. For example, a height of 1080 px gives 675 px, which at density 1.5 is 450 dp, for
     * a ratio of 0.75. Any other orientation mode uses the raw pixel width.
     */
    static public boolean GetResolutionRatioOld( EnJDouble ratio_w, EnJDouble ratio_h )
    {
        if( m_ModelName.compareTo( "" ) == 0 )
        {   // まだ初期化されてない
            return false;
        }

        double  ratioW_    =   1;
        double  ratioH_    =   1;
        int     width       =   m_metrics.widthPixels;
        int     height      =   m_metrics.heightPixels;

        if( m_OrientMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE )
        {   // 横
            width  =   (int)( (float)height * (float)( 320.0f/512.0f ) );
        }
        int     nWidth      =   PixcelToDp( width );

        // 基準幅600dpに対する比率
        float   tft_ratio_w =   600;

        ratioW_    =   nWidth  / tft_ratio_w;
        ratioH_    =   ratioW_;

        ratio_w.SetValue( ratioW_ );
        ratio_h.SetValue( ratioH_ );

        return true;
    }

    /**
     * Walks the tree depth-first and multiplies each TextView's pixel text size by the factor.
     * Repeated calls compound: 1.2 applied twice gives 1.44 times the original size.
     */
    static public void GetAllViewsOfResizeingFontsize( View vv, float textupratio )
    {
        // 再帰的にView内のTextViewのフォントサイズを比率で変化させる

        try
        {
            // 親ならば子を辿る
            if( Class.forName( "android.view.ViewGroup" ).isInstance( vv ) )
            {
                ViewGroup vg = (ViewGroup) vv;
                int childnum = vg.getChildCount();
                for( int i = 0; i < childnum; i++ )
                {
                    GetAllViewsOfResizeingFontsize( vg.getChildAt( i ), textupratio );
                }
            }

            // GridViewは変化させない
            if( Class.forName( "android.widget.GridView" ).isInstance( vv ) )
            {
                return;
            }
        }
        catch( ClassNotFoundException e2 )
        {
        }

        try
        {
            if( Class.forName("android.widget.RadioButton").isInstance( vv ) )
            {
                TextView tt = (TextView)vv;
                CharSequence cs = tt.getText();

                String tmp = cs.toString();
            }

            // Text文字フォントの変更
            if( Class.forName("android.widget.TextView").isInstance( vv ) )
            {

                TextView tt = (TextView)vv;
                float ps = tt.getTextSize(); // ピクセル単位で返される
                if( ps > 0 )
                {
                    // A size of zero is left alone. Setting the size in COMPLEX_UNIT_PX keeps it
                    // in pixels with no second density conversion: for example, 30 px times 1.2
                    // becomes 36 px.
                    tt.setTextSize( TypedValue.COMPLEX_UNIT_PX, ps * textupratio );
                }
            }
        }
        catch( ClassNotFoundException ec )
        {
            ec.printStackTrace();
        }
    }

    // Viewの幅・高さ・マージン・Paddingを比率で変化させる
    static public void GetAllViewsOfResizeingWH( View vv, float textupratio )
    {
        try
        {
            if( Class.forName( "android.widget.Button" ).isInstance( vv ) )
            {
                TextView bb = (TextView)vv;
                CharSequence cs = bb.getText();
                // ボタンの表示上の言葉
                String tmp = cs.toString();

                tmp.compareTo( "樹種" );
                tmp.compareTo( "材長" );
            }
        }
        catch( ClassNotFoundException e1 )
        {
        }

        // Children are scaled before their parent. The subtree under a GridView is scaled, but the
        // GridView's own size, margins and padding are not.
        try
        {
            // 親ならば子を辿る
            if( Class.forName( "android.view.ViewGroup" ).isInstance( vv ) )
            {
                ViewGroup vg = (ViewGroup) vv;
                int childnum = vg.getChildCount();
                for( int i = 0; i < childnum; i++ )
                {
                    GetAllViewsOfResizeingWH( vg.getChildAt( i ), textupratio );
                }
            }

            // GridViewは変化させない
            if( Class.forName( "android.widget.GridView" ).isInstance( vv ) )
            {
                return;
            }
        }
        catch( ClassNotFoundException e2 )
        {
            e2.printStackTrace();
            // If a class lookup fails, this view is left unscaled.
            return;
        }

        // Uses the measured size, so the view must already be laid out. An unmeasured view reports
        // 0, and the checks below then skip that dimension.
        int             vw  =   vv.getWidth();
        int             vh  =   vv.getHeight();
        ViewGroup.LayoutParams  vlp     =   vv.getLayoutParams();
        // With no layout params, nothing below runs, including margins and padding.
        if( vlp != null )
        {
            // android:layout_width android:layout_height 設定固定値であるとき
            if( vlp.width > 0 && vw != 0 )
            {
                // Only fixed sizes change, because MATCH_PARENT and WRAP_CONTENT are negative and
                // fail the > 0 test. The new value is based on the measured size: for example, a
                // measured 200 px times 1.5 gives 300.
                vlp.width = (int)(vw * textupratio);
            }
            if( vlp.height > 0 && vh != 0 )
            {
                vlp.height = (int)(vh * textupratio);
            }

            // Writing the params back makes the view request a new layout with the changed size.
            vv.setLayoutParams( vlp );

            boolean wf  =   false;      // trueのときPaddingを書き換えない

            try
            {
                // Each margin of a MarginLayoutParams is scaled and truncated separately; for
                // example, 15 times 1.5 gives 22.
                if( Class.forName( "android.view.ViewGroup$MarginLayoutParams" ).isInstance( vlp ) )
                {
                    ViewGroup.MarginLayoutParams mlp =   (ViewGroup.MarginLayoutParams)vv.getLayoutParams();
                    if( mlp != null )
                    {
                        // 上下左右のマージンを変化させる
                        mlp.leftMargin  =   (int)(mlp.leftMargin * textupratio);
                        mlp.topMargin   =   (int)(mlp.topMargin * textupratio);
                        mlp.bottomMargin  =   (int)(mlp.bottomMargin * textupratio);
                        mlp.rightMargin =   (int)(mlp.rightMargin * textupratio);

                        vv.setLayoutParams( mlp );
                    }
                }

                // AbsoluteLayout x and y positions are scaled by the same factor, so placement
                // grows in step with the sizes.
                if( Class.forName( "android.widget.AbsoluteLayout$LayoutParams" ).isInstance( vlp ) )
                {
                    AbsoluteLayout.LayoutParams mlp =   (AbsoluteLayout.LayoutParams)vv.getLayoutParams();

                    // 配置を変化させる
                    mlp.x   =   (int)(mlp.x * textupratio);

                    mlp.y   =   (int)(mlp.y * textupratio);

                    vv.setLayoutParams( mlp );
                }

                // A RadioButton keeps its padding unless its background's toString begins with the
                // StateListDrawable class name. A null background, or any error while checking,
                // also keeps the padding.
                if( Class.forName( "android.widget.RadioButton" ).isInstance( vv ) )
                {
                    RadioButton bb = (RadioButton)vv;
                    CharSequence cs = bb.getText();
                    String tmp = cs.toString();

                    try
                    {
                        Drawable bd = vv.getBackground();
                        if( bd == null || bd.toString().indexOf( "android.graphics.drawable.StateListDrawable" ) != 0 )
                        {   // 背景がStateListDrawableでないRadioButtonはPaddingを書き換えない
                            wf  =   true;
                        }
                    }
                    catch( Throwable eb )
                    {
                        wf  =   true;
                    }
                }

                // CheckBoxはPaddingを書き換えない
                if( Class.forName("android.widget.CheckBox").isInstance( vv ) )
                {
                    wf  =   true;
                }
            }
            catch( Throwable ec )
            {
            }

            // Any error in the checks above is swallowed, and padding is then scaled according to
            // whatever wf held when the error occurred.
            if( !wf )
            {
                int tt = vv.getPaddingTop();
                // All four paddings are multiplied and truncated; for example, 10 px times 1.25
                // gives 12.
                vv.setPadding( (int)(vv.getPaddingLeft() * textupratio), (int)(tt * textupratio), (int)(vv.getPaddingRight() * textupratio), (int)(vv.getPaddingBottom() * textupratio));
            }
        }
    }
}
