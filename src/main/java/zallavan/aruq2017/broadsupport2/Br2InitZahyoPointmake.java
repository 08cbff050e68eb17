/*
 * Lets the user type an x and y coordinate and registers them as a kind-1 extra point. OK parses
 * both fields into a PointExtraP and passes it to InitSetExtraPointExchange. The code then forces
 * the 2D CAD view to recalculate and reinitializes the map view if one exists, then pops this
 * view.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.PointExtraP;

public class Br2InitZahyoPointmake extends AxViewBase2 implements android.view.View.OnClickListener{
  public BearAruqPlaceActivity pappPointa=null;

    public Br2InitZahyoPointmake(Context context) {
        super(context);
        pappPointa = (BearAruqPlaceActivity)context;
        try{
        	pappPointa.getLayoutInflater().inflate(R.layout.br2_initzahyo_pointmake,this);

            //ボタン入力イベント登録
            findViewById(R.id.br2ok).setOnClickListener(this);
        	EditText edit = (EditText)findViewById(R.id.br2editx);
        	EditText edit2 = (EditText)findViewById(R.id.br2edity);
        	// Debug mode pre-fills sample coordinates; otherwise both fields start at 0.000.
        	if( AppData.GetDebugMode() == true ){
        		edit.setText("-101500.123");
        		edit2.setText("-71522.887");
        	}else{
        		edit.setText("0.000");
        		edit2.setText("0.000");
        	}
        }catch(Exception e){
        }
    }
    @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    LayoutAutoResizeing();
  }
  protected void OnLayoutInitialAfter(){
  }
  public void onClick(View view) {
      switch(view.getId()){
        case R.id.br2ok:
          try {
            EditText edit = (EditText)findViewById(R.id.br2editx);
            EditText edit2 = (EditText)findViewById(R.id.br2edity);

            PointExtraP setvalue = new PointExtraP();
            // Empty or non-numeric text throws here; the catch below swallows it and OnOK is
            // skipped, so the screen stays open for correction.
            setvalue.m_x =Double.parseDouble(edit.getText().toString());
            setvalue.m_y =Double.parseDouble(edit2.getText().toString());
            // The same kind value is written into the point and passed as the separate kind
            // argument, keeping the two consistent.
            final int PointKind=1; //設定点種類

            setvalue.m_knid = PointKind;

            AppData2.GetPointEx().InitSetExtraPointExchange(setvalue,PointKind);

            	pappPointa.GetCadScreenFromBroad2().m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);
				// The map view is optional, so the null check skips InitSystem when it is absent.
				if( pappPointa.m_Aruq2DContenaView.m_mapview != null ){
					pappPointa.m_Aruq2DContenaView.m_mapview.InitSystem();
				}
            //終了→元の画面
            OnOK();
          }catch(Throwable e){
          }
          break;
      }
  }

    @Override
    public void OnCancel(){
      m_parentKanriClass2.popView();
    }
    @Override
    public void OnOK(){
      m_parentKanriClass2.popView();
    }
}
