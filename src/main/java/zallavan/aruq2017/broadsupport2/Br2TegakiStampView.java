/*
 * A panel with three buttons. One pushes a handwriting memo view onto the activity's m_axBroad2
 * stack. One closes the panel and starts a handwriting-move operation in the 2D view. The last one
 * only closes it. OK and cancel both call popView on m_parentKanriClass2, so closing behaves the
 * same on either path.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

public class Br2TegakiStampView extends AxViewBase2  implements View.OnClickListener
{
	ActAndAruqActivity	pappPointa = null;		//Aruqアクティビティ

	//コンストラクタ
	public Br2TegakiStampView(Context context)
	{
		super(context);
		// The cast needs the view to be built with an ActAndAruqActivity as its context; any other
		// context throws here, before the try block can catch it.
		this.pappPointa = (ActAndAruqActivity)context;
		try{
			View.inflate(context, R.layout.br2_tegaki_stampview, this);

			findViewById(R.id.br2_tega_tegakiwindow).setOnClickListener(this);
			findViewById(R.id.br2_tega_paste).setOnClickListener(this);
			findViewById( R.id.br2cancel).setOnClickListener(this);
		}
		catch(Throwable e){
			AppData.SCH2( e.toString() );
		}
		// Clearing the will-not-draw flag lets Android call onDraw on this layout container.
		setWillNotDraw(false);
	}
	
	//長さの計算
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout( changed, left, top, right, bottom);
		LayoutAutoResizeing();
	}
	
	protected void OnLayoutInitialAfter()
	{
	}
	
	public void onClick(View i_view)
	{
		int id = i_view.getId();
		// The do-while(false) runs once, and each break ends the dispatch after the first button
		// id that matches.
		do{
			if(id == R.id.br2_tega_tegakiwindow){
				Br2TegakiMemoView tegakimemo = (Br2TegakiMemoView)pappPointa.m_axBroad2.PushView( Br2TegakiMemoView.class.getName(), true );
				tegakimemo.setCallBack((pString)->{
					if(pString == null){
				
					}
					else if(pString.compareTo( "" ) == 0){

					}
					else{
						
					}
				});
				break;
			}
			if(id == R.id.br2_tega_paste){
				// OnOK pops this panel first; the operation is then started on the 2D view's
				// operation system with the handwriting-move opcode.
				OnOK();
				
				pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.OperationRUUSIAMtxDefaultStart( pappPointa, dcOpeCodeOneTec.OPECODE.H4TEGAKIMOVE );
				break;
			}
			if(id == R.id.br2cancel){
				OnCancel();
				break;
			}
		}while( false );
	}
	
	public void OnOK()
	{
		m_parentKanriClass2.popView();
	}
	public void OnCancel()
	{
		m_parentKanriClass2.popView();
	}

}
