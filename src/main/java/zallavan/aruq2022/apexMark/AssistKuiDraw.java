/*
 * Builds a fixed table of assist-stake mark styles numbered 0 to 29 and draws one of them on an
 * Android Canvas on request. The constructor stores the scale first and then fills
 * DRAW_CONTROL_INSTANCE_MAP, so every polygon coordinate in the table is computed once with that
 * scale. Each entry is a kuiDrawSettingData wrapped in a DrawControl, and its parallel arrays
 * describe the mark's parts in the order listed. Callers set the position and color with
 * setInitData before calling kuiDrawExec, which pushes those values and the scale into the chosen
 * DrawControl and then draws it.
 */
package zallavan.aruq2022.apexMark;

import android.graphics.Canvas;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.primitive.CPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 番号ごとのアシスト杭マークの描画設定を持ち、外部から描画する
 */
public class AssistKuiDraw {

    /**
     * Multiplier for mark size; read at construction to scale the polygon coordinates, and passed
     * along again on every draw.
     */
    double m_markScale = 1.0;

    /**
     * Draw position; setInitData stores the caller's object itself rather than a copy, so later
     * changes to that CPoint move the mark on the next draw.
     */
    CPoint m_point = new CPoint();
    /**
     * Color handed to the mark on each draw; it stays 0 until setInitData is called.
     */
    int m_color = 0;
    /**
     * Maps a mark number to its draw controller; the constructor fills keys 0 to 29, and
     * kuiDrawExec falls back to key 0 for any other number.
     */
    public Map<Integer, DrawControl> DRAW_CONTROL_INSTANCE_MAP = new HashMap<Integer, DrawControl>();

    /**
     * The scale must be stored before setAssistKuiMarkSetting runs, because marks 7, 8, 10, 11 and
     * 13 bake it into their polygon coordinates; changing m_markScale afterwards affects only the
     * scale passed at draw time, not those coordinates.
     */
    public AssistKuiDraw(double MarkScale) {
        m_markScale = MarkScale;
        setAssistKuiMarkSetting();
    }

    //初期設定
    public void setInitData(CPoint point, int color) {
        // Takes effect only at the next kuiDrawExec, which forwards these values; nothing is drawn
        // here.
        m_point = point;
        m_color = color;
    }

    /**
     * 指定番号のマークを描画する
     */
    public void kuiDrawExec(int kuimarkIndex, Canvas canvas) {
        // Any Throwable is reported through AppData.SCH2 and the draw is skipped, including a
        // NullPointerException when key 0 is missing because setup failed partway.
        try {
            //未登録の番号は0番のマークで描画する
            if (DRAW_CONTROL_INSTANCE_MAP.get(kuimarkIndex) == null) kuimarkIndex = 0;
            //マークにセットと描画
            DRAW_CONTROL_INSTANCE_MAP.get(kuimarkIndex).setInitSetting(m_point, m_markScale, m_color);
            // The index passed on is the one after fallback, so an unknown number is drawn as mark
            // 0. setInitSetting runs first so the controller draws at the current point, scale and
            // color.
            DRAW_CONTROL_INSTANCE_MAP.get(kuimarkIndex).MarkDirectDraw(canvas, kuimarkIndex);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * アシスト杭マークの設定
     */
    private void setAssistKuiMarkSetting() {
        // Each block fills one kuiDrawSettingData and registers it under its number. Within a
        // block, entry i of every list describes part i of the mark. A part with size -1 is a
        // polygon whose shape comes from m_jdPointList at the same index, so parts without
        // coordinates get an empty JDPoint[0] placeholder to keep the indices aligned. If a block
        // throws, the numbers after it stay unregistered.
        try {
            //【0】
            kuiDrawSettingData kuiMark1 = new kuiDrawSettingData();
            // Mark 0 is also the fallback for unregistered numbers in kuiDrawExec, so it has to
            // stay registered.
            kuiMark1.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle()};
            kuiMark1.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE};
            kuiMark1.m_paintTypeList = new int[]{1};
            kuiMark1.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(0, new DrawControl(kuiMark1));

            //【1】
            kuiDrawSettingData kuiMark2 = new kuiDrawSettingData();
            kuiMark2.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle()};
            kuiMark2.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE};
            kuiMark2.m_paintTypeList = new int[]{3};
            kuiMark2.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(1, new DrawControl(kuiMark2));

            //【2】
            kuiDrawSettingData kuiMark3 = new kuiDrawSettingData();
            kuiMark3.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle()};
            kuiMark3.m_sizeList = new int[]{20};
            kuiMark3.m_paintTypeList = new int[]{3};
            kuiMark3.m_strokeHabaList = new int[]{2};
            // Mark 2 and mark 9 set this triangle flag to false, while marks 18, 20, 24 and 27 set
            // it to true; marks that never set it keep the empty default array.
            kuiMark3.m_isDifferentDrawList = new boolean[]{false};
            DRAW_CONTROL_INSTANCE_MAP.put(2, new DrawControl(kuiMark3));

            //【3】
            kuiDrawSettingData kuiMark4 = new kuiDrawSettingData();
            kuiMark4.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawRect()};
            kuiMark4.m_sizeList = new int[]{20};
            kuiMark4.m_paintTypeList = new int[]{3};
            kuiMark4.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(3, new DrawControl(kuiMark4));

            //【4】
            kuiDrawSettingData kuiMark5 = new kuiDrawSettingData();
            kuiMark5.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle()};
            kuiMark5.m_sizeList = new int[]{BasicMarkDrawCircle.BIG_SIZE_CIRCLE};
            kuiMark5.m_paintTypeList = new int[]{3};
            kuiMark5.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(4, new DrawControl(kuiMark5));

            //【5】
            kuiDrawSettingData kuiMark6 = new kuiDrawSettingData();
            kuiMark6.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawRect()};
            kuiMark6.m_sizeList = new int[]{32};
            kuiMark6.m_paintTypeList = new int[]{3};
            kuiMark6.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(5, new DrawControl(kuiMark6));

            //【6】
            kuiDrawSettingData kuiMark7 = new kuiDrawSettingData();
            // Two circles of base size 10 and 5, with the smaller one listed after the larger.
            kuiMark7.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawCircle()};
            kuiMark7.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE, BasicMarkDrawCircle.SMALL_SIZE_CIRCLE};
            kuiMark7.m_paintTypeList = new int[]{1, 1};
            kuiMark7.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(6, new DrawControl(kuiMark7));

            //【7】
            kuiDrawSettingData kuiMark8 = new kuiDrawSettingData();
            kuiMark8.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawPolygon()};
            // This mark has only a polygon part, so m_jdPointList needs a single entry at index 0
            // and no placeholder.
            kuiMark8.m_sizeList = new int[]{-1};
            kuiMark8.m_paintTypeList = new int[]{3};
            kuiMark8.m_strokeHabaList = new int[]{1};
            ArrayList<JDPoint[]> kuiMark8Zahyou = new ArrayList<JDPoint[]>();
            // The cross is built from the argument 4.5 together with the construction-time scale,
            // so it does not follow later scale changes.
            kuiMark8Zahyou.add(BasicMarkDrawPolygon.getCrossZahyou(4.5, m_markScale));
            kuiMark8.m_jdPointList = kuiMark8Zahyou;
            DRAW_CONTROL_INSTANCE_MAP.put(7, new DrawControl(kuiMark8));

            //【8】
            kuiDrawSettingData kuiMark9 = new kuiDrawSettingData();
            kuiMark9.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawPolygon()};
            kuiMark9.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE, -1};
            kuiMark9.m_paintTypeList = new int[]{3, 2};
            kuiMark9.m_strokeHabaList = new int[]{2, 1};
            ArrayList<JDPoint[]> kuiMark9Zahyou = new ArrayList<JDPoint[]>();
            // Placeholder for the circle at index 0, so the polygon coordinates land at index 1
            // beside the polygon part.
            kuiMark9Zahyou.add(new JDPoint[0]);
            kuiMark9Zahyou.add(BasicMarkDrawPolygon.getCircleCrossZahyou(4.5, m_markScale));
            kuiMark9.m_jdPointList = kuiMark9Zahyou;
            DRAW_CONTROL_INSTANCE_MAP.put(8, new DrawControl(kuiMark9));

            //【9】
            kuiDrawSettingData kuiMark10 = new kuiDrawSettingData();
            kuiMark10.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle()};
            kuiMark10.m_sizeList = new int[]{32};
            kuiMark10.m_paintTypeList = new int[]{3};
            kuiMark10.m_isDifferentDrawList = new boolean[]{false};
            kuiMark10.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(9, new DrawControl(kuiMark10));

            //【10】
            kuiDrawSettingData kuiMark11 = new kuiDrawSettingData();
            kuiMark11.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawPolygon()};
            kuiMark11.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE, -1};
            kuiMark11.m_paintTypeList = new int[]{3, 4};
            kuiMark11.m_strokeHabaList = new int[]{2, 2};
            ArrayList<JDPoint[]> kuiMark11Zahyou = new ArrayList<JDPoint[]>();
            kuiMark11Zahyou.add(new JDPoint[0]);
            // Same layout as mark 8: the empty slot above covers the circle and this entry matches
            // the polygon at index 1, here with argument 4.4.
            kuiMark11Zahyou.add(BasicMarkDrawPolygon.getJuuziZahyou(4.4, m_markScale));
            kuiMark11.m_jdPointList = kuiMark11Zahyou;
            DRAW_CONTROL_INSTANCE_MAP.put(10, new DrawControl(kuiMark11));

            //【11】
            kuiDrawSettingData kuiMark12 = new kuiDrawSettingData();
            kuiMark12.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawRect(), new BasicMarkDrawPolygon()};
            kuiMark12.m_sizeList = new int[]{20, -1};
            kuiMark12.m_paintTypeList = new int[]{3, 2};
            // Stroke width 0 for the hourglass part, unlike the widths 1 or 2 used by the other
            // polygon marks.
            kuiMark12.m_strokeHabaList = new int[]{2, 0};
            //四角の上に重ねる砂時計形の座標
            JDPoint[] sunaPointsData = getRectSunaZahyou(20, m_markScale);
            ArrayList<JDPoint[]> kuiMark13Zahyou = new ArrayList<JDPoint[]>();
            kuiMark13Zahyou.add(new JDPoint[0]);  //四角の分は座標なし
            kuiMark13Zahyou.add(sunaPointsData);
            kuiMark12.m_jdPointList = kuiMark13Zahyou;
            DRAW_CONTROL_INSTANCE_MAP.put(11, new DrawControl(kuiMark12));

            //【12】
            kuiDrawSettingData kuiMark13 = new kuiDrawSettingData();
            kuiMark13.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawRect(), new BasicMarkDrawRect()};
            // A size-20 rectangle followed by a size-8 rectangle, both with paint type 3.
            kuiMark13.m_sizeList = new int[]{20, 8};
            kuiMark13.m_paintTypeList = new int[]{3, 3};
            kuiMark13.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(12, new DrawControl(kuiMark13));

            //【13】
            kuiDrawSettingData kuiMark14 = new kuiDrawSettingData();
            kuiMark14.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawRect(), new BasicMarkDrawPolygon()};
            kuiMark14.m_sizeList = new int[]{32, -1};
            kuiMark14.m_paintTypeList = new int[]{3, 2};
            kuiMark14.m_strokeHabaList = new int[]{2, 1};
            //四角の上に十字を描く
            ArrayList<JDPoint[]> kuiMark14Zahyou = new ArrayList<JDPoint[]>();
            kuiMark14Zahyou.add(new JDPoint[0]);//四角の分は座標なし
            // Cross argument 13 goes with the size-32 rectangle, compared with 4.5 used with the
            // circle marks.
            kuiMark14Zahyou.add(BasicMarkDrawPolygon.getCrossZahyou(13, m_markScale));
            kuiMark14.m_jdPointList = kuiMark14Zahyou;
            DRAW_CONTROL_INSTANCE_MAP.put(13, new DrawControl(kuiMark14));


            //【14】
            kuiDrawSettingData kuiMark15 = new kuiDrawSettingData();
            // A circle followed by two BasicMarkDrawOugi parts built with (90, 90) and (270, 90);
            // all three use the normal circle size, and the two Ougi parts have stroke width 0.
            kuiMark15.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawOugi(90, 90), new BasicMarkDrawOugi(270, 90)};
            kuiMark15.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE, BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE, BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE};
            kuiMark15.m_paintTypeList = new int[]{3, 2, 2};
            kuiMark15.m_strokeHabaList = new int[]{2, 0, 0};
            DRAW_CONTROL_INSTANCE_MAP.put(14, new DrawControl(kuiMark15));

            //【15】
            kuiDrawSettingData kuiMark16 = new kuiDrawSettingData();
            kuiMark16.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawLine()};
            kuiMark16.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE, 20};
            kuiMark16.m_paintTypeList = new int[]{3, 1};
            kuiMark16.m_strokeHabaList = new int[]{2, 5};
            // Only the line part has the stroke-width flag set, and its stroke width is 5 against
            // 2 for the circle.
            kuiMark16.m_isStrokeHabaSizeChange = new boolean[]{false, true};
            DRAW_CONTROL_INSTANCE_MAP.put(15, new DrawControl(kuiMark16));

            //【16】
            kuiDrawSettingData kuiMark17 = new kuiDrawSettingData();
            kuiMark17.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawLine()};
            kuiMark17.m_sizeList = new int[]{BasicMarkDrawCircle.BIG_SIZE_CIRCLE, 32};
            kuiMark17.m_paintTypeList = new int[]{3, 1};
            kuiMark17.m_strokeHabaList = new int[]{2, 5};
            kuiMark17.m_isStrokeHabaSizeChange = new boolean[]{false, true};
            DRAW_CONTROL_INSTANCE_MAP.put(16, new DrawControl(kuiMark17));

            //【17】
            kuiDrawSettingData kuiMark18 = new kuiDrawSettingData();
            kuiMark18.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawCircle()};
            // A base-size-6 circle is listed after the size-16 circle, and only it has the
            // stroke-width flag on.
            kuiMark18.m_sizeList = new int[]{BasicMarkDrawCircle.BIG_SIZE_CIRCLE, 6};
            kuiMark18.m_paintTypeList = new int[]{3, 3};
            kuiMark18.m_strokeHabaList = new int[]{2, 3};
            kuiMark18.m_isStrokeHabaSizeChange = new boolean[]{false, true};
            DRAW_CONTROL_INSTANCE_MAP.put(17, new DrawControl(kuiMark18));

            //【18】
            kuiDrawSettingData kuiMark19 = new kuiDrawSettingData();
            kuiMark19.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle()};
            kuiMark19.m_sizeList = new int[]{20};
            kuiMark19.m_paintTypeList = new int[]{3};
            kuiMark19.m_isDifferentDrawList = new boolean[]{true};
            kuiMark19.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(18, new DrawControl(kuiMark19));

            //【19】
            kuiDrawSettingData kuiMark20 = new kuiDrawSettingData();
            kuiMark20.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle(), new BasicMarkDrawTriangle()};
            // A size-5 triangle with paint type 2 is listed after the size-20 triangle; mark 20
            // repeats this with both flags set to true.
            kuiMark20.m_sizeList = new int[]{20, 5};
            kuiMark20.m_paintTypeList = new int[]{3, 2};
            kuiMark20.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(19, new DrawControl(kuiMark20));

            //【20】
            kuiDrawSettingData kuiMark21 = new kuiDrawSettingData();
            kuiMark21.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle(), new BasicMarkDrawTriangle()};
            kuiMark21.m_sizeList = new int[]{20, 5};
            kuiMark21.m_paintTypeList = new int[]{3, 2};
            kuiMark21.m_isDifferentDrawList = new boolean[]{true, true};

            kuiMark21.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(20, new DrawControl(kuiMark21));

            //【21】
            kuiDrawSettingData kuiMark22 = new kuiDrawSettingData();
            kuiMark22.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle()};
            // TENMARU_SIZE_CIRCLE + 10 gives base size 12.
            kuiMark22.m_sizeList = new int[]{BasicMarkDrawCircle.TENMARU_SIZE_CIRCLE + 10};
            kuiMark22.m_paintTypeList = new int[]{4};
            kuiMark22.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(21, new DrawControl(kuiMark22));
            //【22】
            kuiDrawSettingData kuiMark22B = new kuiDrawSettingData();
            kuiMark22B.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle(), new BasicMarkDrawCircle()};
            // A size-23 triangle followed by a base-size-2 circle, which BasicMarkDrawCircle draws
            // anti-aliased because 2 × 0.8 × scale stays at or below 2.0 for scales up to 1.25.
            kuiMark22B.m_sizeList = new int[]{23, 2};
            kuiMark22B.m_paintTypeList = new int[]{4, 2};
            kuiMark22B.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(22, new DrawControl(kuiMark22B));

            //【23】
            kuiDrawSettingData kuiMark23 = new kuiDrawSettingData();
            kuiMark23.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawCircle()};
            // NORMAL_SIZE_CIRCLE + 2 gives 12 for the first circle, and TENMARU_SIZE_CIRCLE gives
            // 2 for the second.
            kuiMark23.m_sizeList = new int[]{BasicMarkDrawCircle.NORMAL_SIZE_CIRCLE + 2, BasicMarkDrawCircle.TENMARU_SIZE_CIRCLE};
            kuiMark23.m_paintTypeList = new int[]{4, 2};
            kuiMark23.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(23, new DrawControl(kuiMark23));

            //【24】
            kuiDrawSettingData kuiMark23B = new kuiDrawSettingData();
            kuiMark23B.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle(), new BasicMarkDrawCircle()};
            kuiMark23B.m_sizeList = new int[]{23, 2};
            kuiMark23B.m_paintTypeList = new int[]{4, 2};
            // Same parts as mark 22; only this flag list differs.
            kuiMark23B.m_isDifferentDrawList = new boolean[]{true, false};
            kuiMark23B.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(24, new DrawControl(kuiMark23B));

            //【25】
            kuiDrawSettingData kuiMark24 = new kuiDrawSettingData();
            kuiMark24.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawLine()};
            // BIG_SIZE_CIRCLE - 4 gives 12 for the circle, and BIG_SIZE_CIRCLE + 8 gives 24 for
            // the line.
            kuiMark24.m_sizeList = new int[]{BasicMarkDrawCircle.BIG_SIZE_CIRCLE - 4, BasicMarkDrawCircle.BIG_SIZE_CIRCLE + 8};
            kuiMark24.m_paintTypeList = new int[]{4, 1};
            kuiMark24.m_strokeHabaList = new int[]{2, 2};
            DRAW_CONTROL_INSTANCE_MAP.put(25, new DrawControl(kuiMark24));
            //【26】
            kuiDrawSettingData kuiMark25 = new kuiDrawSettingData();
            kuiMark25.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle(), new BasicMarkDrawLine(), new BasicMarkDrawLine()};
            kuiMark25.m_sizeList = new int[]{BasicMarkDrawCircle.BIG_SIZE_CIRCLE - 4, BasicMarkDrawCircle.BIG_SIZE_CIRCLE + 8, BasicMarkDrawCircle.BIG_SIZE_CIRCLE + 8};
            kuiMark25.m_paintTypeList = new int[]{4, 1, 1};
            kuiMark25.m_strokeHabaList = new int[]{2, 2, 2};
            // Mark 26 is mark 25 plus a second line of the same size, and only that line has its
            // flag set to true.
            kuiMark25.m_isDifferentDrawList = new boolean[]{false, false, true};
            DRAW_CONTROL_INSTANCE_MAP.put(26, new DrawControl(kuiMark25));

            //【27】
            kuiDrawSettingData kuiMark26 = new kuiDrawSettingData();
            kuiMark26.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawTriangle()};
            kuiMark26.m_sizeList = new int[]{32};
            kuiMark26.m_paintTypeList = new int[]{3};
            kuiMark26.m_isDifferentDrawList = new boolean[]{true};
            kuiMark26.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(27, new DrawControl(kuiMark26));

            //【28】
            kuiDrawSettingData kuiMark27 = new kuiDrawSettingData();
            kuiMark27.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle()};
            kuiMark27.m_sizeList = new int[]{4};
            kuiMark27.m_paintTypeList = new int[]{2};
            kuiMark27.m_strokeHabaList = new int[]{2};
            DRAW_CONTROL_INSTANCE_MAP.put(28, new DrawControl(kuiMark27));

            //【29】
            kuiDrawSettingData kuiMark28 = new kuiDrawSettingData();
            kuiMark28.m_isViewTypeList = new BasicMarkDraw[]{new BasicMarkDrawCircle()};
            // Base size 1 gives 0.8 × scale, so BasicMarkDrawCircle already turns anti-aliasing on
            // for scales up to 2.5. It also raises the radius to 1 whenever the converted value is
            // below 1.
            kuiMark28.m_sizeList = new int[]{1};
            kuiMark28.m_paintTypeList = new int[]{2};
            kuiMark28.m_strokeHabaList = new int[]{2};
            kuiMark28.m_isAntiAliaList = new boolean[]{true};
            DRAW_CONTROL_INSTANCE_MAP.put(29, new DrawControl(kuiMark28));

        } catch (Throwable e) {
            // The failure is only logged, so the constructor still completes with whichever marks
            // were registered before the exception.
            AppData.SCH2(e.toString());
        }
    }

    /**
     * 原点と四隅を結ぶ砂時計形の座標を返す
     * @param myMarkSize マークサイズ
     * @param MarkScale マークの倍率
     * @return 7点の座標
     */
    private JDPoint[] getRectSunaZahyou(double myMarkSize, double MarkScale) {
        // Half of 0.8 × size × scale: size 20 at scale 1 gives 8, so the corners are at (±8, ±8).
        double syumennti = (myMarkSize * 0.8) * MarkScale / 2;
        // The origin repeats at indices 0, 3 and 6, so walking the points in order traces one
        // triangle on the positive-y side and one on the negative-y side, meeting at the center.
        JDPoint[] sunatimaru = new JDPoint[7];
        // Each slot needs a JDPoint before x and y are set, since new JDPoint[7] holds only nulls.
        for (int nn = 0; nn < sunatimaru.length; nn++) sunatimaru[nn] = new JDPoint();
        //原点
        sunatimaru[0].x = 0;
        sunatimaru[0].y = 0;
        //右上
        sunatimaru[1].x = syumennti;
        sunatimaru[1].y = syumennti;
        //左上
        sunatimaru[2].x = -syumennti;
        sunatimaru[2].y = syumennti;
        //原点
        sunatimaru[3].x = 0;
        sunatimaru[3].y = 0;
        //右下
        sunatimaru[4].x = syumennti;
        sunatimaru[4].y = -syumennti;
        //左下
        sunatimaru[5].x = -syumennti;
        sunatimaru[5].y = -syumennti;
        //原点
        sunatimaru[6].x = 0;
        sunatimaru[6].y = 0;

        return sunatimaru;
    }

    /**
     * マーク1種類分の描画設定（各配列は部品ごと）
     */
    public static class kuiDrawSettingData {
        /**
         * Part kind for each part; its length is the number of parts, and the setups index every
         * other list the same way.
         */
        public BasicMarkDraw[] m_isViewTypeList = new BasicMarkDraw[0];
        /**
         * Size per part; the setups use -1 for polygon parts, whose shape comes from m_jdPointList
         * instead.
         */
        public int[] m_sizeList = new int[0];
        public int[] m_paintTypeList = new int[0];
        public int[] m_strokeHabaList = new int[0];
        /**
         * Optional per-part flags; a mark that does not set them keeps these empty arrays, so
         * their length can be shorter than m_isViewTypeList.
         */
        public boolean[] m_isDifferentDrawList = new boolean[0];
        public boolean[] m_isAntiAliaList = new boolean[0];
        //線幅をマーク幅に合わせるか
        public boolean[] m_isStrokeHabaSizeChange = new boolean[0];
        //部品ごとの座標
        public ArrayList<JDPoint[]> m_jdPointList = new ArrayList<JDPoint[]>();
    }
}
