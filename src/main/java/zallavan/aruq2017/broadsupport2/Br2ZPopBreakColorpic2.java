/*
 * Extends the color picker with eight user palette swatches stored in colorplt.bin in the app data
 * folder. The constructor loads the file, pads it to eight entries with built-in colors, saves the
 * file when padding happened, and paints the swatches. The palette edit button pushes an editing
 * view whose callback reloads the file, repaints the swatches and retakes the bitmap snapshot so
 * touches sample the new colors. Every other click goes to the base picker.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

/**
 * タイマーブロードキャスターの色設定(2)
 * 
 * 色選択とユーザー色の設定
 *  設定は m_readDataColorPalette で保持される。
 */
public class Br2ZPopBreakColorpic2 extends Br2ZPopBreakColorpic {


    /**
     * コンストラクタ
     * @param context
     */
    public Br2ZPopBreakColorpic2(Context context) {
        super(context);

        // The base constructor hid this layout, so it is shown again here.
        View view0 = this.findViewById(R.id.br_zcommonColorpicUserPaletelayout);     //ユーザー色のレイアウト
        view0.setVisibility(View.VISIBLE);

        view0 = this.findViewById(R.id.br_zcommonColorpicUserPalete);     //ユーザー色の定義メニュー
        view0.setOnClickListener(this);                 //クリックイベントを設定します。

        //ユーザーカラーパレットの読み込み
        m_readDataColorPalette.FileLoad(AppData.GetDataFolder() + "colorplt.bin");
        int palcolo = m_readDataColorPalette.m_Colorpalette.size();
        // Only the missing slots are filled, taking defaults from the start of the table: with 3
        // stored colors, 5 are appended from the first 5 defaults and the file is rewritten.
        if(palcolo < 8)     //８つ未満なら既定色を登録しておく。
        {
            palcolo = 8 - palcolo;

            int repudata[] =
                {
                    Color.rgb(0,0,0),
                    Color.rgb(200,0,0),
                    Color.rgb(0,200,0),
                    Color.rgb(0,0,200),
                    Color.rgb(100,100,0),
                    Color.rgb(0,100,100),
                    Color.rgb(100,0,100),
                    Color.rgb(200,200,0)
                };
            for(int ii0=0;ii0 < palcolo;ii0++)
            {
                br2ZPopBreakColormake_data rede0 = new br2ZPopBreakColormake_data();
                rede0.m_Colorref = repudata[ii0];
                m_readDataColorPalette.m_Colorpalette.add(rede0);
            }
            m_readDataColorPalette.FileSave(AppData.GetDataFolder() + "colorplt.bin");
        }

        SetPaletteTekiyoColorAll();
    }

    /**
     * 全てのユーザーパレットに色を適用します。
     */
    void SetPaletteTekiyoColorAll()
    {
        //ユーザーパレットの定義。
        int palids[] = new int[]
            {
                R.id.br_zcommonColorpicUsercol1
               ,R.id.br_zcommonColorpicUsercol2
               ,R.id.br_zcommonColorpicUsercol3
               ,R.id.br_zcommonColorpicUsercol4
               ,R.id.br_zcommonColorpicUsercol5
               ,R.id.br_zcommonColorpicUsercol6
               ,R.id.br_zcommonColorpicUsercol7
               ,R.id.br_zcommonColorpicUsercol8
            };
        // Button i gets palette entry i, so the palette must hold at least eight entries, and
        // entries past the eighth are not shown.
        for(int ii0=0;ii0 < palids.length;ii0++)
        {
            View view0 = this.findViewById(palids[ii0]);     //ユーザー色のボタン
            view0.setBackgroundColor(m_readDataColorPalette.m_Colorpalette.get(ii0).m_Colorref);    //ユーザー色の設定。
        }
    }

    /** パレット色の読み込み */
    br2ZPopBreakColormake_data.br2ZPopBreakColormake_dataAll m_readDataColorPalette = new br2ZPopBreakColormake_data.br2ZPopBreakColormake_dataAll();


    /**
     * クリックに反応して、色編集ボタンを押したときの処理を行う。
     */
    @Override
    public void onClick(View view) {

        //タッチボタンの判定
        int vid0 = view.getId();

        if(vid0 == R.id.br_zcommonColorpicUserPalete)
        {
            // The pushed view is cast to br2ZPopBreakColormake, so the class name given to
            // PushView must produce that type.
            br2ZPopBreakColormake acti = (br2ZPopBreakColormake) ((ActAndAruqActivity) pappPointa).m_axBroad2.PushView(br2ZPopBreakColormake.class.getName(), true);

            //設定編集のイベントコールバックする関数を設定します。
            acti.m_callBack =  new JSimpleCallback(){
                @Override
                public void CallbackJump(int squery) {

                        // The palette is read back from the file rather than from the editing
                        // view, so only what the editor saved is shown.
                        m_readDataColorPalette.FileLoad(AppData.GetDataFolder() + "colorplt.bin");
                        SetPaletteTekiyoColorAll();

                        //ビットマップの保存を行う
                        ActAndAruqActivity.m_handler.post(() -> {
                            // This runs on a later handler message so the snapshot includes the
                            // repainted swatches; without retaking it, touches would still sample
                            // the old palette colors.
                            Br2ZPopBreakColorpic2.this.setDrawingCacheEnabled(true);
                            m_bitmap0 = Bitmap.createBitmap(getDrawingCache());
                            Br2ZPopBreakColorpic2.this.setDrawingCacheEnabled(false);
                        });
                    }
                };
        }
        else
        {
            // OK and Cancel are handled by the base picker.
            super.onClick(view);
        }
    }
}
