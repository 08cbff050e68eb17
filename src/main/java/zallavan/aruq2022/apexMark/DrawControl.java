/*
 * Draws one mark by running every drawing object in its settings object's m_isViewTypeList over
 * the same point, colour and scale. setInitSetting stores those three values and must come before
 * MarkDirectDraw. For each object, MarkDirectDraw applies the matching entries of the settings'
 * parallel per-index lists, optionally draws a fill pass, and then draws an outline pass. The
 * settings object is held by reference, and its drawing objects are reconfigured on every call.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;

import zallavan.andaruq.AppData;

import selleNo.be.hm.primitive.CPoint;

/**
 * 描画-コントロール
 *
 */
public class DrawControl
{
	public static final int TYPE_STROKE = 1;	// 枠線のみ
	public static final int TYPE_FILL = 2;

	public static final int TYPE_FILL_ASSIST = 3;
	public static final int TYPE_FILL_WHITE = 4;

	public static final int ZERO_SIZE_STROKE_HABA = 0;
	public static final int SMALL_SIZE_STROKE_HABA = 1;
	public static final int NORMAL_SIZE_STROKE_HABA = 2;
	public static final int BIG_SIZE_STROKE_HABA = 3;
	public static final int LINE_BIG_SIZE_STROKE_HABA = 5;

	public int m_color1 = 0;
	public int m_color2 = 0;
	public CPoint m_point = new CPoint();
	public double m_markScale = 1.0;
	/**
	 * m_thresholdColor and m_shade are used only for the TYPE_FILL_ASSIST pass, where they go to
	 * setPaintKuiFill together with alpha.
	 */
	public int m_thresholdColor		= 160;
	public double m_shade				= 1.26;
	/**
	 * Passed with every fill and outline colour set in MarkDirectDraw.
	 */
	public int alpha = 255;

	AssistKuiDraw.kuiDrawSettingData	m_settingData;

	public DrawControl(AssistKuiDraw.kuiDrawSettingData kuiDrawSettingData)
	{
		m_settingData = kuiDrawSettingData;
	}

	//--------------------------------------------------------------------------
	/**
	 * 初期設定
	 *
	 * @param point					基準となるポイント
	 * @param markScale				マーク設定
	 * @param drawColor				マークの色
	 */
	public void setInitSetting(CPoint point, double markScale, int drawColor)
	{
		// The point is stored by reference and passed unchanged to every drawing object.
		m_point = point;
		m_markScale = markScale;
		m_color1 = drawColor;
	}

	//--------------------------------------------------------------------------
	/**
	 * マーク直接描画処理 
	 *
	 * @param canvas
	 */
	public void MarkDirectDraw(Canvas canvas)
	{
		MarkDirectDraw(canvas, -1);
	}
	
	//--------------------------------------------------------------------------
	/**
	 * マーク直接描画処理 
	 *
	 * @param canvas
	 * @param index
	 */
	public void MarkDirectDraw(Canvas canvas, int index)
	{
		int viewKai;

		try{
			// viewKai selects the entry of every parallel list in m_settingData. Each list is
			// checked against its own length, so shorter lists fall back to defaults instead of
			// failing.
			for (viewKai =0 ; viewKai < m_settingData.m_isViewTypeList.length ; viewKai++) {

				BasicMarkDraw	DrawObject = m_settingData.m_isViewTypeList[viewKai];
				DrawObject.setInitSetting(m_point, m_color1, m_markScale);

				// One boolean per index selects the alternate shape of the cross, triangle and
				// line types; other types ignore it.
				if (viewKai < m_settingData.m_isDifferentDrawList.length) {
					if (DrawObject instanceof BasicMarkDrawCross) {
						((BasicMarkDrawCross) DrawObject).settingIsJuuzi(m_settingData.m_isDifferentDrawList[viewKai]);
					}

					if (DrawObject instanceof BasicMarkDrawTriangle) {
						((BasicMarkDrawTriangle) DrawObject).settingIsGyaku(m_settingData.m_isDifferentDrawList[viewKai]);
					}

					if (DrawObject instanceof BasicMarkDrawLine) {	
						((BasicMarkDrawLine) DrawObject).settingIsYoko(m_settingData.m_isDifferentDrawList[viewKai]);
					}
				}

				
				if (DrawObject instanceof BasicMarkDrawPolygon) {
					// A polygon with no point list at this index is skipped entirely, drawing
					// neither fill nor outline.
					if (viewKai >= m_settingData.m_jdPointList.size() ){
						continue;			// 該当なし
					}

					((BasicMarkDrawPolygon) DrawObject).settingPolygonPoint(m_settingData.m_jdPointList.get(viewKai));
				}

				// Antialiasing is off when the list has no entry for this index.
				if (viewKai < m_settingData.m_isAntiAliaList.length) {
					DrawObject.setAntiAlia(m_settingData.m_isAntiAliaList[viewKai]);
				}
				else{
					DrawObject.setAntiAlia(false);
				}

				// Without a size entry the object keeps whatever size it last had, starting from
				// its own SMALL default.
				if (viewKai < m_settingData.m_sizeList.length){
					DrawObject.settingSize(m_settingData.m_sizeList[viewKai]);
				}
				
				// ratio drops to 0.8 to narrow the stroke when the per-index flag is set.
				double ratio = 1.0;
				if (viewKai < m_settingData.m_isStrokeHabaSizeChange.length){
					if (m_settingData.m_isStrokeHabaSizeChange[viewKai]){
						ratio = 0.8;
					}
				}

				if (viewKai < m_settingData.m_strokeHabaList.length){
					// Stroke width is the listed width times the mark scale times ratio,
					// truncated. Width 3 at scale 1.5 with ratio 0.8 gives (int)3.6 = 3. Without
					// an entry it is just scale times ratio, so scale 1.0 gives 1.
					DrawObject.setPaintStrokeHaba((int)(m_settingData.m_strokeHabaList[viewKai] * m_markScale * ratio));
				}
				else{
					DrawObject.setPaintStrokeHaba((int)(m_markScale * 1.0 * ratio));
				}

				// TYPE_FILL fills in m_color1, TYPE_FILL_ASSIST uses the paint setPaintKuiFill
				// prepares, and TYPE_FILL_WHITE uses -1, the ARGB int for opaque white.
				// TYPE_STROKE or any other value skips the fill pass.
				if (viewKai < m_settingData.m_paintTypeList.length){
					if (m_settingData.m_paintTypeList[viewKai] == TYPE_FILL){
						DrawObject.setPaintFill();
						DrawObject.setColor(m_color1,alpha);
						DrawObject.MarkDirectDraw(canvas);
					}
					else if (m_settingData.m_paintTypeList[viewKai] == TYPE_FILL_ASSIST){
						DrawObject.setPaintKuiFill(m_shade , m_thresholdColor , alpha);		// 疑似設定
						DrawObject.MarkDirectDraw(canvas);
					}
					else if (m_settingData.m_paintTypeList[viewKai] == TYPE_FILL_WHITE){
						DrawObject.setPaintFill();
						DrawObject.setColor(-1,alpha);		// 白 
						DrawObject.MarkDirectDraw(canvas);
					}
				}

				// The outline pass runs for every object not skipped, after any fill pass, so the
				// border is drawn over the fill in m_color1.
				DrawObject.setPaintStroke();
				DrawObject.setColor(m_color1,alpha);
				DrawObject.MarkDirectDraw(canvas);
			}
		} catch (Throwable e) {
			// Any Throwable ends the loop, so later objects go undrawn, and its text is handed to
			// AppData.SCH2.
			AppData.SCH2(e.toString());
		}
	}

}
