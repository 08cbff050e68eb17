/*
 * Presents the settings screen for four background vector layers (indices 0-3, shown to the user
 * as layers 1-4). For each layer it shows the name, a file-status plate, colour swatches and a
 * visibility checkbox, with buttons to import a shapefile or bbr file, open per-layer settings, or
 * inspect and clear the layer. OnLayoutInitialAfter fills the widgets from the AppData2 layer
 * group and the config string 背景レイヤ同時表示, and keeps snapshots that OnOK later compares against. The
 * OK path runs indata, then LayNameChanged, then OnOK, which frees or queues layers through
 * Load_Unload_System when anything changed.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.andaruq.ScreenHaniWaku;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseHashMapOneString;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.BitmapOffsetRV;
import selleNo.be.hm.primitive.JBoolean;

import java.io.File;

/**
 * A view that leaves the screen by calling m_parentKanriClass2.popView() and serves as the click
 * listener for every button it wires. onClick tells those buttons apart only by view id.
 */
public class Br2PropHaikeiVectaGrpsetteiViewCh extends AxViewBase2 implements View.OnClickListener {
    /**
     * Host activity, cast from the constructor's context. The cast sits outside the try, so a
     * context of any other type throws ClassCastException out of the constructor. It is used for
     * inflation, dialogs, the view stack and reaching the CAD screen.
     */
    ActAndAruqActivity pappPointa = null;
    int m_InitRaddioIndex = 0;

    //========================================================
    public Br2PropHaikeiVectaGrpsetteiViewCh( Context context ) {
        super( context );
        pappPointa =( ActAndAruqActivity ) context;
        //-------------------------------
        try {
            //データCLR
            ModifiedLayerContentChange[ 0 ] = false;//変更有の場合true
            ModifiedLayerContentChange[ 1 ] = false;//変更有の場合true
            ModifiedLayerContentChange[ 2 ] = false;//変更有の場合true
            ModifiedLayerContentChange[ 3 ] = false;//変更有の場合true

            //-------------------------------
            LayoutInflater inflate = pappPointa.getLayoutInflater();
            // Inflating with this view as root attaches the layout's children to it, which is why
            // findViewById on this view finds every widget used below.
            inflate.inflate( R.layout.br2_prop_haikei_vecta_grpsettei_viewch , this );
            //---------------
            Button b1 = ( Button ) findViewById( R.id.idok );
            b1.setOnClickListener( this );

            // The second OK button takes the same path as idok in onClick: indata, then
            // LayNameChanged, then OnOK.
            View idok_after = findViewById( R.id.idok_after );
            idok_after.setOnClickListener( this );

            View idok = findViewById( R.id.idok );
            idok.setOnClickListener( this );

            // Opens the shp-to-bbr converter with suffix -1 and no callback, so the converted file
            // is not attached to any layer from here.
            View prp_haikeivecgrp_change = findViewById( R.id.prp_haikeivecgrp_change );
            prp_haikeivecgrp_change.setOnClickListener( this );
            //---------------
        } catch ( Throwable e ) {
            // Any failure while inflating or wiring is only reported through AppData.SCH2 and
            // swallowed. The view is still constructed, possibly without some listeners.
            AppData.SCH2( e.toString() );
        }

    }
    //========================================================
    @Override
    protected void onLayout ( boolean changed , int l , int t , int r , int b ) {
        // LayoutAutoResizeing runs after the base layout on every layout pass, not only the first.
        super.onLayout( changed , l , t , r , b );
        LayoutAutoResizeing();
    }

    /**
     * Fills every widget from current layer data and config. If layer index 0 is stored inside the
     * document rather than in an external file and holds vectors, this screen is swapped for the
     * dedicated Br2PropHaikeiSetteiMtx1 view and nothing below runs. In that case no snapshots are
     * taken and the per-layer buttons get no listeners.
     */
    @Override
    protected void OnLayoutInitialAfter () {
        //-------------------------------
        IOJZukeiContentMtx.IOJZukeiContentMtxGroup pZukeiDataLayAll= AppData2.GetMtxLayerAll();
        // Index 0 is the layer the user sees as layer 1, and it is the only layer that can divert
        // this screen to the dedicated settings view.
        IOJZukeiContentMtx pZukeiDataLay= pZukeiDataLayAll.GetMtxLayer( 0 );
        //-------------------------------
        //層１がsmr内蔵の場合、専用の設定画面へ
        if( ( pZukeiDataLay.isOutsideFile() == false )//外部ファイル出なく
                && ( pZukeiDataLay.m_ZData.size() > 0 )//ベクタ内容有の場合(ありえんが）
        ) {
            m_Debug++;

            // Posting to the activity's handler defers the pop and push until after this method
            // has returned. The new view is told to edit layer index 0 only, and a toast tells the
            // user why.
            ActAndAruqActivity.m_handler.post( () -> {
                m_parentKanriClass2.popView(); //画面離脱
                Br2PropHaikeiSetteiMtx1 view =( Br2PropHaikeiSetteiMtx1 ) pappPointa.m_axBroad2.PushView( Br2PropHaikeiSetteiMtx1.class.getName() , true );
                view.m_LayerSelectedCurrent =0;
                view.m_Data_1LayOnleySetting=true;
                Toast.makeText( pappPointa , "背景レイヤ１がsmr内蔵背景のため、\n専用の設定画面のみ使用可能" , Toast.LENGTH_LONG ).show();
            } );
            // Hidden at once so that this screen is not shown before the posted pop removes it.
            this.setVisibility( View.INVISIBLE ); //一旦画面消す。


            return;
        }
        //-------------------------------
        {
            // The state of the background-vector switch at open is also held in
            // m_Hold_DispShow_Switch, so that OnOK can tell whether the user flipped it.
            CheckBox prp_yobi1check = ( ( CheckBox ) findViewById( R.id.prp_haikeivecgrp_vecdisp ) );
            boolean stat = AppData.m_Configsys.GetPropBoolean( "prop_vecdisp_backvecshow" );
            prp_yobi1check.setChecked( stat );
            m_Hold_DispShow_Switch= stat ;

            // The frame switch has no held copy, so changing only this box does not send OnOK down
            // the reload path.
            prp_yobi1check = ( ( CheckBox ) findViewById( R.id.prp_haikeivecgrp_waku ) );
            stat = AppData.m_Configsys.GetPropBoolean( "prop_haikei_vecdisp_waku" );
            prp_yobi1check.setChecked( stat );


            //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
            CheckBox vecsel_chk1=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk1 );
            CheckBox vecsel_chk2=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk2 );
            CheckBox vecsel_chk3=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk3 );
            CheckBox vecsel_chk4=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk4 );

            vecsel_chk1.setChecked( false );
            vecsel_chk2.setChecked( false );
            vecsel_chk3.setChecked( false );
            vecsel_chk4.setChecked( false );
            if( getDispOnBackLayer( 0 ) ) vecsel_chk1.setChecked( true );
            if( getDispOnBackLayer( 1 ) ) vecsel_chk2.setChecked( true );
            if( getDispOnBackLayer( 2 ) ) vecsel_chk3.setChecked( true );
            if( getDispOnBackLayer( 3 ) ) vecsel_chk4.setChecked( true );


            //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊


            m_HoldLoadPropOfLayShowSwitch =AppData.m_Configsys.GetPropString( "背景レイヤ同時表示" ); //OK時の変更判定用に保持



            {
                // Layer index 0 row. An empty name shows as (名称無し), and an external-file layer
                // shows its status plate. An internal layer with zero vectors gets the no-data
                // look: plate hidden, name field blanked and disabled. An internal layer with
                // vectors cannot reach this block because of the early return above.
                IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
                if( pLayer.GetName().compareTo( "" ) == 0 ) {
                    ( ( EditText ) findViewById( R.id.vecset_gr1_name ) ).setText( "(名称無し)" );
                } else {
                    ( ( EditText ) findViewById( R.id.vecset_gr1_name ) ).setText( pLayer.GetName() );
                }
                // The checkbox label takes the raw name first, even when it is empty, and is
                // replaced by the no-data label in the branch below.
                vecsel_chk1.setText( pLayer.GetName() );
                //------------------------------------------

                if( pLayer.isOutsideFile() ) {
                    findViewById( R.id.vecset_gr1_name_plate ).setVisibility( View.VISIBLE );
                } else {
                    if( pLayer.m_ZData.size() == 0 ) {
                        findViewById( R.id.vecset_gr1_name_plate ).setVisibility( View.INVISIBLE );
                        ( ( EditText ) findViewById( R.id.vecset_gr1_name ) ).setText( "" );
                        findViewById( R.id.vecset_gr1_name ).setEnabled( false ); //Enabledでなくても見える。
                        vecsel_chk1.setText( "レイヤ1(ﾃﾞｰﾀ無し)" );
                    }
                }

                //------------------------------------------
                findViewById( R.id.vecset_gr1_snsyo ).setOnClickListener( this );
                findViewById( R.id.vecset_gr1_settei ).setOnClickListener( this );
                findViewById( R.id.vecset_gr1_syousai ).setOnClickListener( this );
                //------------------------------------------
            }

            {
                // Unlike index 0, layers 1-3 get the no-data look whenever they are not external
                // files, whatever their vector count. Their name fields end up blank, and
                // LayNameChanged copies that blank back into the layer name on OK.
                IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
                if( pLayer.GetName().compareTo( "" ) == 0 ) {
                    ( ( EditText ) findViewById( R.id.vecset_gr2_name ) ).setText( "(名称無し)" );
                } else {
                    ( ( EditText ) findViewById( R.id.vecset_gr2_name ) ).setText( pLayer.GetName() );
                }
                vecsel_chk2.setText( pLayer.GetName() );
                //------------------------------------------
                if( pLayer.isOutsideFile() ) {
                    findViewById( R.id.vecset_gr2_name_plate ).setVisibility( View.VISIBLE );
                } else {
                    findViewById( R.id.vecset_gr2_name_plate ).setVisibility( View.INVISIBLE );
                    ( ( EditText ) findViewById( R.id.vecset_gr2_name ) ).setText( "" );
                    findViewById( R.id.vecset_gr2_name ).setEnabled( false ); //Enabledでなくても見える。
                    vecsel_chk2.setText( "レイヤ2(ﾃﾞｰﾀ無し)" );
                }
                //------------------------------------------

                findViewById( R.id.vecset_gr2_snsyo ).setOnClickListener( this );
                findViewById( R.id.vecset_gr2_settei ).setOnClickListener( this );
                findViewById( R.id.vecset_gr2_syousai ).setOnClickListener( this );
            }

            {
                IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
                if( pLayer.GetName().compareTo( "" ) == 0 ) {
                    ( ( EditText ) findViewById( R.id.vecset_gr3_name ) ).setText( "(名称無し)" );
                } else {
                    ( ( EditText ) findViewById( R.id.vecset_gr3_name ) ).setText( pLayer.GetName() );
                }
                vecsel_chk3.setText( pLayer.GetName() );
                //------------------------------------------

                if( pLayer.isOutsideFile() ) {
                    findViewById( R.id.vecset_gr3_name_plate ).setVisibility( View.VISIBLE );
                } else {
                    findViewById( R.id.vecset_gr3_name_plate ).setVisibility( View.INVISIBLE );
                    ( ( EditText ) findViewById( R.id.vecset_gr3_name ) ).setText( "" );
                    findViewById( R.id.vecset_gr3_name ).setEnabled( false ); //Enabledでなくても見える。
                    vecsel_chk3.setText( "レイヤ3(ﾃﾞｰﾀ無し)" );

                }
                //------------------------------------------

                findViewById( R.id.vecset_gr3_snsyo ).setOnClickListener( this );
                findViewById( R.id.vecset_gr3_settei ).setOnClickListener( this );
                findViewById( R.id.vecset_gr3_syousai ).setOnClickListener( this );
            }

            {
                IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 3 );
                if( pLayer.GetName().compareTo( "" ) == 0 ) {
                    ( ( EditText ) findViewById( R.id.vecset_gr4_name ) ).setText( "(名称無し)" );
                } else {
                    ( ( EditText ) findViewById( R.id.vecset_gr4_name ) ).setText( pLayer.GetName() );
                }
                vecsel_chk4.setText( pLayer.GetName() );
                //------------------------------------------

                if( pLayer.isOutsideFile() ) {
                    findViewById( R.id.vecset_gr4_name_plate ).setVisibility( View.VISIBLE );
                } else {
                    findViewById( R.id.vecset_gr4_name_plate ).setVisibility( View.INVISIBLE );
                    ( ( EditText ) findViewById( R.id.vecset_gr4_name ) ).setText( "" );
                    findViewById( R.id.vecset_gr4_name ).setEnabled( false ); //Enabledでなくても見える。
                    vecsel_chk4.setText( "レイヤ4(ﾃﾞｰﾀ無し)" );
                }
                //------------------------------------------

                findViewById( R.id.vecset_gr4_snsyo ).setOnClickListener( this );
                findViewById( R.id.vecset_gr4_settei ).setOnClickListener( this );
                findViewById( R.id.vecset_gr4_syousai ).setOnClickListener( this );
            }

            //一括表示したら、ラインカラーをレイヤごとに表示。
            LayerColor_IkkatsuDisp();

        }
    }

    //____________________________________________________________________________________________________________________________
    protected void LayerColor_IkkatsuDisp () {
        //-----------------------------------------------------------------
        {
            // Paints three swatches per layer (point, line and area) from the indexed config ints
            // under the #通常 keys; the first argument is the layer index 0-3. Each int goes
            // straight to setBackgroundColor as an ARGB colour. This method also runs as the OK
            // callback of the per-layer settings view, so the swatches refresh after edits made
            // there.
            View point1=  findViewById( R.id.vecset_gr1_color1 );
            View line1 =  findViewById( R.id.vecset_gr1_color2 );
            View area1 =  findViewById( R.id.vecset_gr1_color3 );

            point1.setBackgroundColor( AppData.m_Configsys.GetPropIndexInt( 0 , "LayMtx点丸色#通常" ) );
            line1.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 0 , "LayMtxライン色#通常" ) );
            area1.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 0 , "LayMtx画地色#通常" ) );
        }
        //-----------------------------------------------------------------
        {
            View point2=  findViewById( R.id.vecset_gr2_color1 );
            View line2 =  findViewById( R.id.vecset_gr2_color2 );
            View area2 =  findViewById( R.id.vecset_gr2_color3 );

            point2.setBackgroundColor( AppData.m_Configsys.GetPropIndexInt( 1 , "LayMtx点丸色#通常" ) );
            line2.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 1 , "LayMtxライン色#通常" ) );
            area2.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 1 , "LayMtx画地色#通常" ) );
        }
        //-----------------------------------------------------------------
        {
            View point3=  findViewById( R.id.vecset_gr3_color1 );
            View line3 =  findViewById( R.id.vecset_gr3_color2 );
            View area3 =  findViewById( R.id.vecset_gr3_color3 );

            point3.setBackgroundColor( AppData.m_Configsys.GetPropIndexInt( 2 , "LayMtx点丸色#通常" ) );
            line3.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 2 , "LayMtxライン色#通常" ) );
            area3.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 2 , "LayMtx画地色#通常" ) );
        }
        //-----------------------------------------------------------------
        {
            View point4=  findViewById( R.id.vecset_gr4_color1 );
            View line4 =  findViewById( R.id.vecset_gr4_color2 );
            View area4 =  findViewById( R.id.vecset_gr4_color3 );

            point4.setBackgroundColor( AppData.m_Configsys.GetPropIndexInt( 3 , "LayMtx点丸色#通常" ) );
            line4.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 3 , "LayMtxライン色#通常" ) );

            area4.setBackgroundColor(  AppData.m_Configsys.GetPropIndexInt( 3 , "LayMtx画地色#通常" ) );
        }
        //-----------------------------------------------------------------

    }

    //____________________________________________________________________________________________________________________________


    //________________________________________________
    //データ変更をチェック。
    //trueなら（異なってる・これは実データ見て内容が異なってる場合の）データロードも必須になる。
    boolean[] ModifiedLayerContentChange = new boolean[ 4 ]; //変更有の場合true

    /**
     * Reports whether layer state differs from when the screen opened. It returns true if any
     * per-layer content flag is set, or if the saved 背景レイヤ同時表示 string no longer equals the
     * snapshot taken at fill-in. indata writes the new string before OnOK calls this, so ticking a
     * box counts: for example, ticking only layer 3 changes the string and returns true.
     */
    boolean LaySetModifiedLayerChanged () {
        if(
                ( ModifiedLayerContentChange[ 0 ] == true )
                        || ( ModifiedLayerContentChange[ 1 ] == true )
                        || ( ModifiedLayerContentChange[ 2 ] == true )
                        || ( ModifiedLayerContentChange[ 3 ] == true )
        ) return true;


        String sett1213 = AppData.m_Configsys.GetPropString( "背景レイヤ同時表示" );
        if( m_HoldLoadPropOfLayShowSwitch.compareTo( sett1213 )!=0 ) {
            return true;
        }

        return false;
    }

    //________________________________________________
    void setTextOfLayName ( int layernum , String str ) {
        // Updates one layer's row after its content changes. Index 0-3 selects the name field, the
        // visibility checkbox (looked up as a Button, which CheckBox extends) and the status
        // plate. An empty string means no data: the field is disabled, the plate hidden and the
        // checkbox given the no-data label. Any other index leaves the references null, and the
        // resulting NullPointerException is caught and reported.
        try {
            EditText v1=null;
            Button btn_vecsel_chk=null;
            View  vecset_grXX_name_plate=null;
            switch( layernum ) {
                case 0:
                    v1 = ( EditText )  findViewById( R.id.vecset_gr1_name );
                    btn_vecsel_chk=( Button )  findViewById( R.id.prp_haikeivecgrp_selchk1 );
                    vecset_grXX_name_plate= findViewById( R.id.vecset_gr1_name_plate );
                    break;
                case 1:
                    v1 = ( EditText )  findViewById( R.id.vecset_gr2_name );
                    btn_vecsel_chk=( Button )  findViewById( R.id.prp_haikeivecgrp_selchk2 );
                    vecset_grXX_name_plate= findViewById( R.id.vecset_gr2_name_plate );
                    break;
                case 2:
                    v1 = ( EditText )  findViewById( R.id.vecset_gr3_name );
                    btn_vecsel_chk=( Button )  findViewById( R.id.prp_haikeivecgrp_selchk3 );
                    vecset_grXX_name_plate= findViewById( R.id.vecset_gr3_name_plate );
                    break;
                case 3:
                    v1 = ( EditText )  findViewById( R.id.vecset_gr4_name );
                    btn_vecsel_chk=( Button )  findViewById( R.id.prp_haikeivecgrp_selchk4 );
                    vecset_grXX_name_plate= findViewById( R.id.vecset_gr4_name_plate );
                    break;

            }
            v1.setText( str );

            if( str.compareTo( "" )== 0 ) {
                v1.setEnabled( false );                    //Enabledにしなくても見えるようにする。
                vecset_grXX_name_plate.setVisibility( View.INVISIBLE );   //状態表示プレートな。
                // The label counts layers from 1, so layernum 2 yields レイヤ3(ﾃﾞｰﾀ無し).
                btn_vecsel_chk.setText( String.format( "レイヤ%d(ﾃﾞｰﾀ無し)" , layernum + 1 ) );

            } else {
                // A non-empty name re-enables the field, shows the plate and becomes the checkbox
                // label, undoing an earlier no-data state.
                v1.setEnabled( true );
                vecset_grXX_name_plate.setVisibility( View.VISIBLE );   //状態表示プレートな。
                btn_vecsel_chk.setText( str );
            }
        } catch( Throwable e ) {
            AppData.SCH2( e.toString() );
        }
    }

    /**
     * Returns the current text of a layer's name field for index 0-3. There is no range check, so
     * any other index calls getText on a null reference and throws NullPointerException to the
     * caller.
     */
    String getTextOfLayName ( int layernum ) {
        EditText v1=null;
        switch( layernum ) {
            case 0:
                v1 = ( EditText )  findViewById( R.id.vecset_gr1_name );
                break;
            case 1:
                v1 = ( EditText )  findViewById( R.id.vecset_gr2_name );
                break;
            case 2:
                v1 = ( EditText )  findViewById( R.id.vecset_gr3_name );
                break;
            case 3:
                v1 = ( EditText )  findViewById( R.id.vecset_gr4_name );
                break;
        }
        //------------------------------
        return v1.getText().toString();
    }

    //========================================================
    @Override
    public void onClick ( View arg0 ) {
        // Dispatches on the tapped view's id. Every handled branch returns, and ids not listed
        // here fall through with no action.
        int id1 =arg0.getId();  //ボタンのＩＤ
        //------------------------------------------

        if(
                id1 == R.id.idok
                        || id1 == R.id.idok_after
        ) {
            // The OK path runs in a fixed order. indata saves the visibility choices and can
            // refuse, either over the 150MB cap or on an exception; then names are not copied and
            // the screen stays open. Otherwise LayNameChanged copies the edited names into the
            // layers before OnOK compares and applies them.
            if( indata() == false ) return;
            //---------------------------
            LayNameChanged();
            //---------------------------
            OnOK();
            return;
        }
        //---------------------------
        if( id1==  R.id.vecset_gr1_settei ) {
            Br2PropHaikeiSetteiMtx1 view =( Br2PropHaikeiSetteiMtx1 ) pappPointa.m_axBroad2.PushView( Br2PropHaikeiSetteiMtx1.class.getName() , true );
            view.m_after_invalidate=true;
            view.m_LayerSelectedCurrent =0;
            // The layer is marked changed as soon as its settings view opens, whether or not
            // anything is edited there, so a later OK takes OnOK's reload path.
            ModifiedLayerContentChange[ 0 ] =true;//変更有の場合true
            // When the settings view's OK fires, this callback repaints this screen's colour
            // swatches from config.
            view.m_OKCallback= i -> LayerColor_IkkatsuDisp();  //色表示を更新
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr1_snsyo ) {

            // Only layer index 0 gets this check. If its save-status label reads [smr内蔵], the user
            // must confirm that the internal content will be erased before the import menu opens.
            // The other layers open the menu directly.
            String savestatus= ( ( TextView ) findViewById( R.id.vecset_gr1_savestatus ) ).getText().toString();
            if( savestatus.compareTo( "[smr内蔵]" )==0 ) {
                //smrの内容消えて外部ファイルになる
                JAlertDialog2.showMessageType2Dismiss( pappPointa , "確認" , "現在、smr内蔵方式の背景レイヤです。\n外部ファイルにすると、smr内蔵レイヤの内容は消去されます。\nよろしいですか？" , "はい" , "キャンセル" ,
                        ( bundle , result ) -> {
                            if( JAlertDialog2.isOk( bundle , result ) ) {
                                // The tapped button is passed on so that the import context menu
                                // is raised from it.
                                KobetuFileImportMenu( 0 , arg0 );
                            }
                        } );
            } else {
                KobetuFileImportMenu( 0 , arg0 );
                m_Debug++;
            }
            return;
        }
        if( id1==  R.id.vecset_gr1_syousai ) {
            ClickOfSyousaiKinou( 0 );
            return;
        }
        if( id1==  R.id.prp_haikeivecgrp_change ) {
            //全体的にshp を読み込む機能
            Br2FileConv_shp2bbr_exec( -1 , null );
            return;
        }
        //---------------------------
        if( id1==  R.id.vecset_gr2_settei ) {
            Br2PropHaikeiSetteiMtx1 view =( Br2PropHaikeiSetteiMtx1 ) pappPointa.m_axBroad2.PushView( Br2PropHaikeiSetteiMtx1.class.getName() , true );
            view.m_after_invalidate=true;
            view.m_LayerSelectedCurrent =1;
            // Same pattern as layer index 0: the layer is marked changed when its settings view
            // opens, and the swatches refresh on return.
            ModifiedLayerContentChange[ 1 ] =true;//変更有の場合true
            view.m_OKCallback= i -> LayerColor_IkkatsuDisp(); //色表示を更新
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr2_snsyo ) {
            // Layers 1-3 open the import menu without the internal-content confirmation.
            KobetuFileImportMenu( 1 , arg0 );
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr2_syousai ) {
            ClickOfSyousaiKinou( 1 );
            return;
        }
        //---------------------------
        if( id1==  R.id.vecset_gr3_settei ) {
            Br2PropHaikeiSetteiMtx1 view =( Br2PropHaikeiSetteiMtx1 ) pappPointa.m_axBroad2.PushView( Br2PropHaikeiSetteiMtx1.class.getName() , true );
            view.m_after_invalidate=true;
            view.m_LayerSelectedCurrent =2;
            ModifiedLayerContentChange[ 2 ] =true;
            view.m_OKCallback= i -> LayerColor_IkkatsuDisp(); //色表示を更新
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr3_snsyo ) {
            KobetuFileImportMenu( 2 , arg0 );
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr3_syousai ) {
            ClickOfSyousaiKinou( 2 );
            return;
        }
        //---------------------------
        if( id1==  R.id.vecset_gr4_settei ) {
            Br2PropHaikeiSetteiMtx1 view =( Br2PropHaikeiSetteiMtx1 ) pappPointa.m_axBroad2.PushView( Br2PropHaikeiSetteiMtx1.class.getName() , true );
            view.m_after_invalidate=true;
            view.m_LayerSelectedCurrent =3;
            ModifiedLayerContentChange[ 3 ] =true;
            view.m_OKCallback= i -> LayerColor_IkkatsuDisp(); //色表示を更新
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr4_snsyo ) {
            KobetuFileImportMenu( 3 , arg0 );
            m_Debug++;
            return;
        }
        if( id1==  R.id.vecset_gr4_syousai ) {
            ClickOfSyousaiKinou( 3 );
            return;
        }
        //-----------------------------------------------------

    }

    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    protected void ClickOfSyousaiKinou ( int lay_num ) {


        // Shows a summary dialog for one layer, then on the sub-menu choice raises a context menu
        // whose items depend on the layer. External files get a clear item and, when a range is
        // stored, a MinMax reset. External files with no vectors loaded also get a forced load.
        // Otherwise a toast says there is no menu.
        IOJZukeiContentMtx layer = AppData2.GetMtxLayerAll().GetMtxLayer( lay_num );
        final int vecc_ATARI = layer.m_ZData.size();
        String msg = String.format( "ベクタ総数：[%d]" , vecc_ATARI );
        String vectorName = layer.GetFileBBRName();
        // Only a layer with a bbr file name gets the file lines; an empty name keeps the
        // count-only message.
        if( vectorName.compareTo( "" ) != 0 ) {
            String fullPath = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/" + vectorName;
            // The size is whole bytes divided by 1,000,000 with integer division, so a
            // 2,500,000-byte file reports 2MB. A missing file has length 0 and reports 0MB.
            int size = ( int ) new File( fullPath ).length() / 1000000;
            msg = String.format( "ベクタ総数：[%d]\n" +
                            "外部ファイル名:%s\n" +
                            "外部ファイルサイズ:[%dMB]" ,
                    vecc_ATARI , vectorName , size
            );
        }


        //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
        if( AppData2.GetMtxLayerAll().GetThreadingLoadingIndex()==lay_num ) {
            msg+="\n<<現在bbrのLoad中>>";
        }


        //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
        JAlertDialog2.showMessageType2Dismiss_NextClick( pappPointa , "確認 レイヤ" + String.valueOf( lay_num + 1 ) ,
                msg ,
                "サブメニュー" , "戻る" ,
                ( view1 , arg0 ) -> {
                    m_Debug++;
                    // The dialog is dismissed before the context menu is raised.
                    view1.dismiss();
                    //コンテキストメニュー
                    {
                        // The gr1 sub view is the menu anchor for every layer, whichever layer was
                        // tapped. A temporary listener is set, a long click raises the menu, and
                        // the listener is removed again afterwards.
                        View dev =findViewById( R.id.vecset_gr1_syousai_sub ); //無理にViewを呼び出す。

                        // Starts true and is set false by each item added. If it is still true
                        // after building, a toast says there is no menu, which is what an internal
                        // layer always gets.
                        JBoolean boolTobeBrowsed_Index = new JBoolean( true );
                        ActzContextMenuSupport.OnCreateContextMenuListener2 dummy= new ActzContextMenuSupport.OnCreateContextMenuListener2( null ) {
                            @Override
                            public void onCreateContextMenu ( ContextMenu menu , View view , ContextMenu.ContextMenuInfo menuInfo ) {
                                //--------------------------------------------
                                if( layer.isOutsideFile() ) {
                                    {
                                        //外部ファイル☆☆☆☆☆☆☆☆☆☆☆☆

                                        boolTobeBrowsed_Index.SetValue( false );
                                        String menuName = String.format( "レイヤをクリア" );
                                        // Clearing detaches the bbr file from the layer. After
                                        // confirmation it clears the layer, blanks its row,
                                        // requests a document save, marks the layer changed and
                                        // erases its stored MinMax range, then calls OnOK
                                        // directly. That skips indata and LayNameChanged, so
                                        // checkbox and name edits made since opening are not
                                        // written on this path.
                                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu , menuName , 2400 , 0 , null , new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                            @Override
                                            public void CallbackJump ( Object ref_dothing ) {

                                                //--------------------------------
                                                String outmsg = String.format( "[背景レイヤ%d]に紐づいているbbrファイル情報を切り離します。\n（bbrファイルは削除されません）\nよろしいですか？\n(上書き保存します)" ,
                                                        lay_num + 1 );


                                                JAlertDialog2.showMessageType2Dismiss( pappPointa , "確認" , outmsg , "はい" , "キャンセル" ,
                                                        ( bundle , result ) -> {
                                                            if( JAlertDialog2.isOk( bundle , result ) ) {
                                                                // layer.clear() runs before setTextOfLayName with an
                                                                // empty name, so the row shows the no-data state
                                                                // matching the now-empty layer.
                                                                layer.clear();
                                                                setTextOfLayName( lay_num , "" );
                                                                m_ModifiedSMR_SaveRequestFlag=true;
                                                                //-------------------------------
                                                                ModifiedLayerContentChange[ lay_num ] = true;//レイヤ内容が変更された場合、OnOK()にてLoad/unLoadを行う。
                                                                //-------------------------------
                                                                ScreenHaniWaku.DataIn_TobiiriSanka202507 screensubinfo= AppData2.GetScreenSubInfo();
                                                                // Emptying the stored range string also drops the
                                                                // MinMax item from this layer's menu the next time
                                                                // it is built.
                                                                screensubinfo .m_BackLayMinMaxHanni[ lay_num ] ="";


                                                                JAlertDialog2.showHaiDismiss( pappPointa , "確認" , "設定画面を終了します。" ,
                                                                        new Dismiss2() {
                                                                            @Override
                                                                            public void DissmasFunction ( Bundle bundle , boolean ok ) {
                                                                                //OKと同じ動作してもらう。
                                                                                OnOK();

                                                                            }}                                                                                                                                                                       );
                                                            }
                                                        } );
                                                //--------------------------------


                                                m_Debug++;
                                            }
                                        } );


                                        //---------------------------------------------------------------------
                                        // ＭＩＮＭＡＸ１レイの保管データクリアーｺﾏﾝﾄﾞを表示
                                        ScreenHaniWaku.DataIn_TobiiriSanka202507 screensubinfo= AppData2.GetScreenSubInfo();
                                        // The MinMax item appears only when a range string is
                                        // stored for this layer. Choosing it just empties that
                                        // string, and the message tells the user that the range is
                                        // recalculated when the layer is switched off and on
                                        // again.
                                        if( screensubinfo.m_BackLayMinMaxHanni[ lay_num ] .compareTo( "" )!=0 ) {
                                            pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu , "MinMaxの保管データを削除" , 2400 , 0 , null , new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                                @Override
                                                public void CallbackJump ( Object ref_dothing ) {

                                                    screensubinfo.m_BackLayMinMaxHanni[ lay_num ]="";
                                                    String outmsg = String.format( "CAD画面に戻った後、該当背景レイヤを『表示OFF → 表示ON』で再計算されます。" );
                                                    JAlertDialog2.showHai( pappPointa , "確認" , outmsg );

                                                }
                                            } );
                                        }
                                        //---------------------------------------------------------------------
                                        // ======外部ファイル☆☆☆☆☆☆☆☆☆☆☆☆
                                    }
                                    //-----------------------------------------
                                }
                                //外部ファイルで０ベクタの場合、強制Loadを表示
                                if( ( layer.isOutsideFile() ) && ( layer.m_ZData.size() == 0 ) ) {
                                    boolTobeBrowsed_Index.SetValue( false ); //メニューの有る無しフラグ用

                                    //-----------------------------------------
                                    pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu , "強制Load" , 2400 , 0 , Integer.valueOf( 0 ) , new ActzContextMenuSupport.JActivityContextMenuCallback() {
                                        @Override
                                        public void CallbackJump ( Object ref_dothing ) {
                                            // The progress dialog is closed only by pnext, which
                                            // is handed to VectorDispLoadOneLay for this one
                                            // layer.
                                            final JProgressDialog3 progress = new JProgressDialog3( pappPointa );
                                            //----------
                                            JSimpleCallback pnext = ( ref_dother ) -> {
                                                progress.dismiss();
                                            };

                                            // The lambda passed to initialStart starts the
                                            // single-layer load, and the dialog stays up until
                                            // pnext runs.
                                            progress.initialStart( "強制Load" ,
                                                    "お待ちください。" ,
                                                    false ,
                                                    ( ) -> {
                                                        pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.VectorDispLoadOneLay( lay_num , pnext );
                                                    } );


                                            m_Debug++;
                                        }
                                    } );

                                    //-----------------------------------------
                                }
                                //----------
                                if( boolTobeBrowsed_Index.GetValue() ) {
                                    Toast toast1 = ActAndAruqActivity.MakeToastAct2( pappPointa , "メニューはありません" , Toast.LENGTH_SHORT );
                                    toast1.setGravity( Gravity.CENTER , 0 , 0 );
                                    toast1.show();
                                }
                            }}; //ＯＮＣＲＥＡＴＥＣＯＮＴＥＸＴＭＥＮＵリスナ終端

                        // The long click builds the menu only while this listener is set. Removing
                        // it afterwards means later long clicks on this view no longer build this
                        // menu.
                        dev.setOnCreateContextMenuListener( dummy ); //コンテクストメニュー生成
                        dev.performLongClick();                      //コンテクストメニュー表示
                        dev.setOnCreateContextMenuListener( null );  //キーメニューリスナ削除
                        //----------
                    }
                    //-------------------------------------

                    m_Debug++;
                } );

    }
    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊


    protected void Br2FileConv_shp2bbr_exec ( int suffix , JSimpleCallback.JSimpleCallbackString pFinish ) {


        // 今のクラスに値をセットしたら、m_handlerで次のクラスをコール
        //---------------------
        pappPointa.zukeiInfoClear();

        // zukeiInfoClear runs first, then after 220 ms the converter view is pushed and
        // configured. A suffix other than -1 puts the layer number in its title, so suffix 2 gives
        // レイヤ3. m_MainLayerRead is set false on the converter.
        ActAndAruqActivity.m_handler.postDelayed( ( ) -> {
            Br2FileConv_shp2bbr view= ( Br2FileConv_shp2bbr ) pappPointa.m_axBroad2.PushView( Br2FileConv_shp2bbr.class.getName() );
            view.m_MainLayerRead=false;
            if( suffix != -1 )
                view.m_OnItemMessageOfTitle= String.format( "開く確認(レイヤ%d)" , suffix+1);
            {
                // When the converter's OK fires, pFinish, if given, receives the bbr name the
                // converter reports at that moment.
                view.m_onOK_Callback= ( s1 ) -> {
                    if( pFinish!=null ) pFinish.CallbackJump( view.getBBrhozonName() );
                };
            }
            view.m_CaptionTitleBase="shp->bbr変換";
        } , 220 );
    }


    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    protected void KobetuFileImportMenu ( int num , View tap ) {

        //-----------------------------------------------------------------------
        try {
            //背景処理スレッドがまだ動いている場合はmsgのみ

            BitmapOffsetRV.Thread2 tmp= pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.m_HaikeivecThread ;
            // Import is refused while the background vector thread is alive. Any exception while
            // reaching that thread through the CAD screen chain is swallowed, and the menu opens
            // anyway.
            if( ( tmp !=null ) && ( tmp.isAlive() ) ) {
                JAlertDialog2.showHai( pappPointa , "確認" , "背景レイヤの読込み/表示が終わるまで使用できません。" );
                return;
            }
        } catch( Throwable e ) {
            m_Debug++;
        }
        //-----------------------------------------------------------------------
        tap.setOnCreateContextMenuListener( new ActzContextMenuSupport.OnCreateContextMenuListener2( null ) {
            @Override
            public void onCreateContextMenu ( ContextMenu menu , View view , ContextMenu.ContextMenuInfo menuInfo ) {
                //------------------------------------------
                {
                    {
                        // The first item only names the layer (num + 1) and acts as cancel; its
                        // callback does nothing.
                        String title = String.format( "(レイヤNo%d) ■キャンセル" , num + 1 );
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu , title , 2400 , 0 , null , new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump ( Object ref_dothing ) {
                                //何もしない
                            }
                        } );
                    }
                }
                //------------------------------------------
                {
                    {
                        // Shapefile import converts shp to bbr first. The finish callback then
                        // receives the bbr name s1 and attaches it to layer num.
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu , "■シェープファイル" , 2400 , 0 , Integer.valueOf( 0 ) , new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump ( Object ref_dothing ) {

                                Integer intnum = ( Integer ) ref_dothing;
                                //shp->bbr変換後、変換したbbrをレイヤに登録
                                Br2FileConv_shp2bbr_exec( num , ( s1 ) -> {
                                    // The layer is reset before the new file is recorded. Its
                                    // vectors are cleared and its binary block dropped, since the
                                    // layer is loaded again from the file later.
                                    IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( num );

                                    //================================================

                                    pLayer.clear();

                                    pLayer.SetBinalyBlock( null ); //再度ロードがあるので、この時点で削除
                                    //-----------------------------------------------------------------------------

                                    pLayer.SetFileBBRName( s1 ); //fileｎａｍｅ　bbr入力
                                    // The display name is the FileCutter3 result cut at the first
                                    // $, so roads$01 would become roads; a result without a $ is
                                    // kept whole.
                                    String fonlyore = jbaseFile.FileCutter3( s1 , 4 );
                                    int counterI = fonlyore.indexOf( "$" );
                                    if( counterI != -1 ) {
                                        fonlyore = fonlyore.substring( 0 , counterI );
                                    }
                                    //------------------

                                    pLayer.SetName( fonlyore );
                                    //基本ｽﾃｰﾀｽ＝ＮＯＴＬＯＡＤ　　現在のｽﾚｯﾄﾞなし
                                    jniclass.NdkMemFreeBackVecLay( num ); //ＮＤＫメモリ・プレゼンスのみ消去（このレイヤ）
                                    // Native memory for this layer is freed and its recorded size
                                    // zeroed. m_OtherThreadLoading is set to -1, the same value
                                    // Load_Unload_System uses for a layer queued to load.
                                    pLayer.m_VecInternalHoldMemoryMtxSizeNDK =0;
                                    pLayer.m_OtherThreadLoading = -1;   //Ｎｏｔ　ｌｏａｄとする。


                                    //------------------------------------
                                    setTextOfLayName( num , fonlyore ); //画面上のレイヤ名を更新
                                    //---------------------------
                                    m_ModifiedSMR_SaveRequestFlag=true;
                                    //---------------------------
                                    ModifiedLayerContentChange[ num ] = true;//レイヤ内容が変更された場合、OnOK()にてLoad/unLoadを行う。
                                    //-------------------------------
                                    ScreenHaniWaku.DataIn_TobiiriSanka202507 screensubinfo= AppData2.GetScreenSubInfo();
                                    // The change flags set just above make OnOK take the reload
                                    // path and save the document. The stored MinMax range is
                                    // emptied because it described the old file.
                                    screensubinfo .m_BackLayMinMaxHanni[ num ] ="";
                                    m_Debug++;
                                } );
                            }
                        } );
                    }
                }
                //------------------------------------------
                {
                    {
                        // bbr import uses the same 220 ms delay as conversion and then pushes the
                        // file list view. Its OK callback resets layer num exactly as the
                        // shapefile path does, with s1 as the chosen bbr name.
                        pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2( menu , "■bbrファイル" , 2400 , 0 , Integer.valueOf( 1 ) , new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump ( Object ref_dothing ) {

                                pappPointa.zukeiInfoClear();
                                //-----------------------------------------------------
                                ActAndAruqActivity.m_handler.postDelayed( ( ) -> {


                                    Integer intnum = ( Integer ) ref_dothing;
                                    Br2FileImportVectorListView2settei view= ( Br2FileImportVectorListView2settei ) pappPointa.m_axBroad2.PushView( Br2FileImportVectorListView2settei.class.getName() );
                                    // num is 0-3 from every caller in this class, so the title
                                    // always names the layer.
                                    if( num != -1 )
                                        view.m_OnItemMessageOfTitle= String.format( "開く確認(レイヤ%d)" , num+1);



                                    view.m_onOK_Callback2= ( s1 ) -> {
                                        IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( num );
                                        //================================================

                                        pLayer.clear();

                                        pLayer.SetBinalyBlock( null ); //再度ロードがあるので、この時点で削除
                                        //-----------------------------------------------------------------------------

                                        pLayer.SetFileBBRName( s1 ); //fileｎａｍｅ　bbr入力
                                        String fonlyore = jbaseFile.FileCutter3( s1 , 4 );
                                        int counterI = fonlyore.indexOf( "$" );
                                        if( counterI != -1 ) {
                                            fonlyore = fonlyore.substring( 0 , counterI );
                                        }
                                        //------------------

                                        pLayer.SetName( fonlyore );
                                        //基本ｽﾃｰﾀｽ＝ＮＯＴＬＯＡＤ　　現在のｽﾚｯﾄﾞなし
                                        jniclass.NdkMemFreeBackVecLay( num ); //ＮＤＫメモリ・プレゼンスのみ消去（このレイヤ）
                                        pLayer.m_VecInternalHoldMemoryMtxSizeNDK =0;
                                        pLayer.m_OtherThreadLoading = -1;   //Ｎｏｔ　ｌｏａｄとする。

                                        //------------------------------------
                                        setTextOfLayName( num , fonlyore ); //画面上のレイヤ名を更新
                                        //---------------------------
                                        m_ModifiedSMR_SaveRequestFlag=true;
                                        //---------------------------
                                        ModifiedLayerContentChange[ num ] = true;//レイヤ内容が変更された場合、OnOK()にてLoad/unLoadを行う。
                                        //-------------------------------
                                        ScreenHaniWaku.DataIn_TobiiriSanka202507 screensubinfo= AppData2.GetScreenSubInfo();
                                        screensubinfo .m_BackLayMinMaxHanni[ num ] ="";
                                        m_Debug++;



                                    };
                                    //================
                                } , 220 );

                            }

                        } );
                    }
                }
            }
        } ); //コンテクストメニューリスナ終端
        // The long click raises the menu built by the listener just set. Resetting to null
        // afterwards stops later long clicks on the button from raising it.
        tap.performLongClick(); //イベント起動
        tap.setOnCreateContextMenuListener( null ); //リセット
        //-----------------------------------------------------------------------

    }

    //────────────────────────────────────────
    //表示レイヤの選択を保存する。合計150MBを超える場合は適用しない。
    private boolean indata () {
        // Writes the two display switches to config at once, then builds the visibility entries
        // and sums the file sizes of ticked external layers. The switches are set before the size
        // check, but SaveMap is reached only when the check passes.
        try {

            String sett1213extend="";
            long all_mem_size=0;//表示する外部ファイルの合計サイズ
            //---------------------------------
            CheckBox prp_yobi1check = ( ( CheckBox ) findViewById( R.id.prp_haikeivecgrp_vecdisp ) );
            AppData.m_Configsys.SetPropBoolean( "prop_vecdisp_backvecshow" , prp_yobi1check.isChecked() );
            //---------------------------------
            prp_yobi1check = ( ( CheckBox ) findViewById( R.id.prp_haikeivecgrp_waku ) );
            AppData.m_Configsys.SetPropBoolean( "prop_haikei_vecdisp_waku" , prp_yobi1check.isChecked() );
            //---------------------------------


            //---------------------------------
            CheckBox vecsel_chk1=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk1 );
            CheckBox vecsel_chk2=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk2 );
            CheckBox vecsel_chk3=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk3 );
            CheckBox vecsel_chk4=( CheckBox ) findViewById( R.id.prp_haikeivecgrp_selchk4 );



            jbaseHashMapOneString z=new jbaseHashMapOneString();


            jbaseHashMapOneString.jbaseHashMapOnStringResult vv1= new jbaseHashMapOneString.jbaseHashMapOnStringResult();
            // Each entry pairs a layer key with 1 when ticked and 0 otherwise. getDispOnBackLayer
            // later finds a visible layer by searching the saved string for the
            // stc_LayerDispTitles text, so these keys must match those entries.
            vv1.m_key="[背景レイヤ1]"; vv1.m_value="0";
            if( vecsel_chk1.isChecked() ) {
                vv1.m_value="1";

                try {

                    IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
                    // Only external-file layers add to the total; internal layers add nothing. A
                    // missing file also adds 0, since File.length returns 0 for it.
                    if( pLayer.isOutsideFile() ) {
                        //外部レイの場合は、実ファイルの長さでLoadするか考えるようにした。
                        String vectorName=pLayer.GetFileBBRName();
                        //-------------------------------------
                        String fullPath= jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/" +vectorName;
                        int size =( int ) new File( fullPath ).length();
                        all_mem_size= all_mem_size+  size;
                    }

                } catch( Throwable e ) {
                    // A failure while reading one layer is reported, and that layer simply adds
                    // nothing; the other layers are still counted.
                    AppData.SCH2( e.toString() );
                }
            }
            jbaseHashMapOneString.jbaseHashMapOnStringResult vv2= new jbaseHashMapOneString.jbaseHashMapOnStringResult();vv2.m_key="[背景レイヤ2]"; vv2.m_value="0";
            if( vecsel_chk2.isChecked() ) {vv2.m_value="1";

                try {

                    IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
                    if( pLayer.isOutsideFile() ) {
                        //外部レイの場合は、実ファイルの長さでLoadするか考えるようにした。
                        String vectorName=pLayer.GetFileBBRName();
                        //-------------------------------------
                        String fullPath= jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/" +vectorName;
                        int size =( int ) new File( fullPath ).length();
                        all_mem_size= all_mem_size+  size;
                    }

                } catch( Throwable e ) {
                    AppData.SCH2( e.toString() );
                }
            }
            jbaseHashMapOneString.jbaseHashMapOnStringResult vv3= new jbaseHashMapOneString.jbaseHashMapOnStringResult();vv3.m_key="[背景レイヤ3]"; vv3.m_value="0";
            if( vecsel_chk3.isChecked() ) {
                vv3.m_value="1";
                try {

                    IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
                    if( pLayer.isOutsideFile() ) {
                        //外部レイの場合は、実ファイルの長さでLoadするか考えるようにした。
                        String vectorName=pLayer.GetFileBBRName();
                        //-------------------------------------
                        String fullPath= jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/" +vectorName;
                        int size =( int ) new File( fullPath ).length();
                        all_mem_size= all_mem_size+  size;
                    }

                } catch( Throwable e ) {
                    AppData.SCH2( e.toString() );
                }
            }


            jbaseHashMapOneString.jbaseHashMapOnStringResult vv4= new jbaseHashMapOneString.jbaseHashMapOnStringResult();vv4.m_key="[背景レイヤ4]"; vv4.m_value="0";
            if( vecsel_chk4.isChecked() ) {
                vv4.m_value="1";

                try {

                    IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 3 );
                    if( pLayer.isOutsideFile() ) {
                        //外部レイの場合は、実ファイルの長さでLoadするか考えるようにした。
                        String vectorName=pLayer.GetFileBBRName();
                        //-------------------------------------
                        String fullPath= jbase.CheckSDCard()+ AppData.VECTOR_IMPORT +"/" +vectorName;
                        int size =( int ) new File( fullPath ).length();
                        all_mem_size= all_mem_size+  size;
                    }

                } catch( Throwable e ) {
                    AppData.SCH2( e.toString() );
                }
            }
            z.m_datas.add( vv1 );
            z.m_datas.add( vv2 );
            z.m_datas.add( vv3 );
            z.m_datas.add( vv4 );

            // The four entries are serialised in layer order into the single string stored under
            // 背景レイヤ同時表示.
            sett1213extend= z.GetStringConfigdata() ;

            // The cap is 150,000,000 bytes. For example, two ticked files of 90,000,000 and
            // 70,000,000 bytes total 160,000,000, so the dialog shows, false is returned and the
            // visibility string is not saved.
            if( all_mem_size> 150*1000*1000 ) {
                //　読込チェック
                JAlertDialog2.showHaiDismiss( pappPointa,  "メモリ(150MB)制限" ,
                        "表示するレイヤの組み合わせの場合、メモリ不足が想定されますので適用できません。" ,(Bundle b,boolean o)->{
                        }                                                         );
                m_Debug++;
                return false;
            }

            //---------------------------------
            AppData.m_Configsys.SetPropVal( "背景レイヤ同時表示" , sett1213extend );
            // The new visibility string is stored and the map saved only after passing the cap.
            // LaySetModifiedLayerChanged then compares this string with the snapshot taken at
            // open.
            AppData.m_Configsys.SaveMap();

        } catch( Throwable e ) {
            // Any exception also refuses the OK, so the screen stays open.
            AppData.SCH2( e.toString() );
            return false;
        }
        return true;
    }

    //========================================================
    @Override
    public void OnCancel() {
        // Cancel is routed through the OK button, so cancelling runs the same checks and applies
        // the same changes as OK.
        View b1 = findViewById( R.id.idok );
        b1.performClick();
    }

    void LayNameChanged () {
        // Copies each of the four name fields into its layer when the text differs, and sets the
        // save-request flag for any change. Rows shown as no-data have blank fields, so a layer
        // that still has a name in such a row gets its name set to empty here.
        IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
        String LatestName = getTextOfLayName( 0 );
        if(
                pLayer.GetName().compareTo( LatestName )!=0
        ) {
            pLayer.SetName( LatestName );
            m_ModifiedSMR_SaveRequestFlag=true;
        }
        //----------
        pLayer =AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
        LatestName= getTextOfLayName( 1 );
        if(
                pLayer.GetName().compareTo( LatestName )!=0
        ) {
            pLayer.SetName( LatestName );
            m_ModifiedSMR_SaveRequestFlag=true;
        }
        //----------
        pLayer =AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
        LatestName= getTextOfLayName( 2 );
        if(
                pLayer.GetName().compareTo( LatestName )!=0
        ) {
            pLayer.SetName( LatestName );
            m_ModifiedSMR_SaveRequestFlag=true;
        }
        //----------
        pLayer =AppData2.GetMtxLayerAll().GetMtxLayer( 3 );
        LatestName= getTextOfLayName( 3 );
        if(
                pLayer.GetName().compareTo( LatestName )!=0
        ) {
            pLayer.SetName( LatestName );
            m_ModifiedSMR_SaveRequestFlag=true;
        }
    }

    /**
     * Saved 背景レイヤ同時表示 string as read when the screen filled in; LaySetModifiedLayerChanged
     * compares it with the string indata saves.
     */
    String m_HoldLoadPropOfLayShowSwitch ="";      //最初のＯＫモーダル時の初期値を保持
    /**
     * Background-vector switch as shown on open; OnOK compares the saved switch against it.
     */
    boolean m_Hold_DispShow_Switch=false;   //最初のＯＫモーダル時の初期値を保持
    /**
     * Set by imports, by clears and by name edits. OnOK then calls DocumentSaveUpdate(false) after
     * popping this view, in either branch.
     */
    boolean m_ModifiedSMR_SaveRequestFlag=false;

// ============================================================

    @Override
    public  void OnOK() {
        //-----------------------------------------------------------------
        boolean  prop_vecdisp_backvecshow= AppData.m_Configsys.GetPropBoolean( "prop_vecdisp_backvecshow" );
            //レイヤ設定が保存から変更されている場合、
            if( LaySetModifiedLayerChanged()
                    || ( prop_vecdisp_backvecshow != m_Hold_DispShow_Switch )
            ) {

                //背景ベクトルが出てたら一回消す。
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.     ThreadEndWaiter() ;
                // On the changed path, ThreadEndWaiter runs and the map buffer is cleared before
                // Load_Unload_System frees or queues layers. Keep that order when changing the
                // reload path.
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.m_ScreenBufferVectorEX.BufferMap4ClearRasBuffTH( true ); // mapbufferをクリア

                boolean vectload= Load_Unload_System(); //レイヤごとのLoad/unLoad確認。

                // A full load starts, with a toast asking the user to wait, only when some visible
                // external layer still has no vectors.
                if( vectload ) {
                    ActAndAruqActivity.MakeToastAct2( pappPointa , "背景ベクタのLoad中です。画面が出るまでおまちください。" , Toast.LENGTH_LONG ).show();

                    pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.VectorDispLoadAllLay( false ); //false必須

                }

                // Screen-out shapes are reloaded and the view invalidated on the changed path
                // whether or not a load started.
                pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);


                pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

            } else {
                //変更無しの場合
                m_parentKanriClass2.popView();
                // With no visibility, content or switch change the screen just closes. A save is
                // still requested when only names were edited, since every other setter of the
                // save flag also sets a content flag.
                if( m_ModifiedSMR_SaveRequestFlag==true ) {
                    pappPointa.DocumentSaveUpdate( false );
                }
                pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.invalidate();
                return;
            }
            // ============================================================

        //-----------------------------------------------------------------
        m_parentKanriClass2.popView();
        // In the changed branch the view is popped after any load has been started, and the
        // document save follows when content or names changed.
        if( m_ModifiedSMR_SaveRequestFlag==true ) { //レイヤそのものの中身が変更されたら保存依頼。
            pappPointa.DocumentSaveUpdate( false );
        }


    }
    //================================================

    //表示OFFのレイヤは解放し、表示ONで未ロードの外部ファイルレイヤはロード対象にする。
    //ロードが必要ならtrue。
    boolean Load_Unload_System () {

        // Applies the saved visibility to each layer. A visible external layer with no vectors
        // gets m_OtherThreadLoading -1 and makes the result true; other visible layers are left
        // alone. A hidden layer has its vector list cleared and m_OtherThreadLoading set to 0,
        // whatever its source. For example, with index 1 hidden and index 2 visible, external and
        // empty, index 1 is emptied, index 2 is queued, and true is returned.
        IOJZukeiContentMtx pLayer0= AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
        IOJZukeiContentMtx pLayer1= AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
        IOJZukeiContentMtx pLayer2= AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
        IOJZukeiContentMtx pLayer3= AppData2.GetMtxLayerAll().GetMtxLayer( 3 );
        boolean loadsw=false;

        if( getDispOnBackLayer( 0 ) ) {
            if( ( pLayer0.isOutsideFile() ) && ( pLayer0.m_ZData.size() == 0 ) ) {
                pLayer0.m_OtherThreadLoading = -1;          //ロードさせる。
                loadsw=true;
            }
        } else {
            pLayer0.m_ZData.clear();//レイヤクリアー
            pLayer0.m_OtherThreadLoading = 0;
        }
        //---------------------------
        if( getDispOnBackLayer( 1 ) ) {
            if( ( pLayer1.isOutsideFile() ) && ( pLayer1.m_ZData.size() == 0 ) ) {
                pLayer1.m_OtherThreadLoading = -1;          //ロードさせる。
                loadsw=true;
            }
        } else {
            pLayer1.m_ZData.clear();//レイヤクリアー
            pLayer1.m_OtherThreadLoading =0;
        }
        //---------------------------
        if( getDispOnBackLayer( 2 ) ) {
            if( ( pLayer2.isOutsideFile() ) && ( pLayer2.m_ZData.size() == 0 ) ) {
                pLayer2.m_OtherThreadLoading = -1;          //ロードさせる。
                loadsw=true;
            }
        } else {
            pLayer2.m_ZData.clear();//レイヤクリアー
            pLayer2.m_OtherThreadLoading =0;
        }

        //---------------------------
        if( getDispOnBackLayer( 3 ) ) {
            if( ( pLayer3.isOutsideFile() ) && ( pLayer3.m_ZData.size() == 0 ) ) {
                pLayer3.m_OtherThreadLoading = -1;          //ロードさせる。
                loadsw=true;
            }
        } else {
            pLayer3.m_ZData.clear();//レイヤクリアー
            pLayer3.m_OtherThreadLoading = 0;
        }

        //---------------------------       //---------------------------

        return loadsw;

    }

    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    static String[] stc_LayerDispTitles={
            "[背景レイヤ1]$&$1"
            , "[背景レイヤ2]$&$1"
            , "[背景レイヤ3]$&$1"
            , "[背景レイヤ4]$&$1"
    };

    /**
     * Reads the saved 背景レイヤ同時表示 string on every call and reports whether layer i (0-3) is visible;
     * any other index gives false. Visible means the string contains the matching
     * stc_LayerDispTitles entry. So i = 2 searches for [背景レイヤ3]$&$1, and a 0 in place of that
     * final 1 does not match.
     */
    public static boolean getDispOnBackLayer ( int i ) {
        String prop= AppData.m_Configsys.GetPropString( "背景レイヤ同時表示" );
        if( ( i <0 )||( i>3 ) ) {
            //-----------------------------------------------------
            m_Debug++;
            return false;
        }
        //---------------------------------
        if( prop.indexOf( stc_LayerDispTitles[ i ] )!=-1 ) {
            m_Debug++;
            return true;
        }
        return false;
    }

    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    public static boolean CheckBackVector_DispInitial () {
        // True when at least one visible layer is backed by an external file, whether or not its
        // vectors are loaded yet. Internal layers never count, even when visible.
        boolean ev1= getDispOnBackLayer( 0 );
        boolean ev2= getDispOnBackLayer( 1 );
        boolean ev3= getDispOnBackLayer( 2 );
        boolean ev4= getDispOnBackLayer( 3 );

        //一部でも外部ファイルの背景ベクトルを表示する場合true
        IOJZukeiContentMtx pLayer0= AppData2.GetMtxLayerAll().GetMtxLayer( 0 );
        IOJZukeiContentMtx pLayer1= AppData2.GetMtxLayerAll().GetMtxLayer( 1 );
        IOJZukeiContentMtx pLayer2= AppData2.GetMtxLayerAll().GetMtxLayer( 2 );
        IOJZukeiContentMtx pLayer3= AppData2.GetMtxLayerAll().GetMtxLayer( 3 );

        if( ( ev1==true ) && ( pLayer0.isOutsideFile()==true ) ) return true;
        if( ( ev2==true ) && ( pLayer1.isOutsideFile()==true ) ) return true;
        if( ( ev3==true ) && ( pLayer2.isOutsideFile()==true ) ) return true;
        if( ( ev4==true ) && ( pLayer3.isOutsideFile()==true ) ) return true;
        return false;

    }

    //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    public static boolean getDispDataLifeCheck ( int i ) {
        // bbrファイルを画面出力、かつデータもある。
        //-----------------------------------------------------
        if( i == -1 ) {
            //-----------------------------------------------------
            for( int i2=0; i2<4; i2++ ) { /// 全部のベクタのうち一つでも表示中でデータ有りか。
                //---------
                if( getDispOnBackLayer( i2 ) ) {
                    // With i = -1 the method recurses once per visible layer index and returns
                    // true at the first one holding vectors. For example, index 0 hidden with data
                    // and index 2 visible with data gives true from index 2.
                    boolean tmp2= getDispDataLifeCheck( i2 );
                    if( tmp2 ) return true;
                }
                //-----------------------------------------------------
            }

            return false;
        }

        // Indices above 3 give false. For 0-3 the result depends only on whether the layer holds
        // vectors; visibility is not checked on this path.
        if( i> 3 ) {
            m_Debug++;
            return false;
        }
        //-----------------------------------------------------
        //データ有[size>0]
        IOJZukeiContentMtx pLayer = AppData2.GetMtxLayerAll().GetMtxLayer( i );


        if( pLayer.m_ZData.size() > 0 ) {
            return true;
        }

        return false;
    }

}
