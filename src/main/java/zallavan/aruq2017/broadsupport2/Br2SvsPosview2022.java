/*
 * Shows the satellites of the connected GPS as a sky plot and a text table, refreshed every
 * second. The constructor inflates the layout, adds a SkyPlotView, fills the view once, and posts
 * m_kousin on the shared AxChangeBroadBase2.m_handler, which reposts itself each time. Each
 * refresh reads the GSV data from JGpsDataStaticGroundS, turns it into text, and parses it back
 * with GsvStringToList. It then writes the table and the counts and hands the same list to the sky
 * plot before invalidating it. The timer stops when the view reports closing or when OnClose
 * removes the pending callback.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.gpspac.GSVOneData2018;
import zallavan.aruq2017.gpspac.JGpsDataStaticGroundS;

import java.util.ArrayList;

/**
 * 衛星配置図
 * 接続中のGPSが持つGSV情報(GSVOneData2018)を天空図と一覧で表示する。1秒ごとに更新。
 */
public class Br2SvsPosview2022 extends AxViewBase2 implements View.OnClickListener {

    //親Activity
    Activity pappPointa = null;

    //天空図
    SkyPlotView m_skyplot = null;

    //表示中の衛星
    ArrayList<GSVOneData2018.GSV2018> m_sates = new ArrayList<GSVOneData2018.GSV2018>();

    //更新間隔(ms)
    static final int KOUSIN_KANKAKU = 1000;

    //定期更新
    Runnable m_kousin = new Runnable() {
        @Override
        public void run() {
            // Stops the repost chain once the view is closing, so no update runs against a view
            // that is going away.
            if (IsCloseing() == true) {
                return;
            }
            KousinSates();
            // Reposting after the work spaces the updates one second apart plus the time each
            // update takes.
            AxChangeBroadBase2.m_handler.postDelayed(m_kousin, KOUSIN_KANKAKU);
        }
    };

    //コンストラクター
    public Br2SvsPosview2022(Context context) {
        super(context);
        try {
            // A context that is not an Activity throws here; the rest of the setup is skipped, the
            // error is only reported, and no timer is started.
            pappPointa = (Activity) context;

            //レイアウトロード
            View.inflate(context, R.layout.br2_svs_posview2022, this);

            findViewById(R.id.br2_svs_close).setOnClickListener(this);

            m_skyplot = new SkyPlotView(context, null);
            ((FrameLayout) findViewById(R.id.br2_svs_skyframe)).addView(m_skyplot,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // The first fill happens at once, so the screen is not empty for the first second.
            KousinSates();
            AxChangeBroadBase2.m_handler.postDelayed(m_kousin, KOUSIN_KANKAKU);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * GSV情報を取り直して、天空図と一覧を更新する
     */
    public void KousinSates() {
        JGpsDataStaticGroundS.GetGSVAndGGA_Result result = JGpsDataStaticGroundS.GetGSVAndGGA2025();
        m_sates = GsvStringToList(result.gsv2018.toString());

        int used = 0;
        StringBuilder sb = new StringBuilder();
        //全角2文字の見出しは半角4桁分の幅なので、その分詰めて列をそろえる
        sb.append(String.format("%-6s%5s%4s%4s%5s%3s\n", "衛星", "ID", "仰角", "方位", "SNR", "使用"));
        for (int i = 0, iEnd = m_sates.size(); i < iEnd; i++) {
            GSVOneData2018.GSV2018 sv = m_sates.get(i);
            if (sv.m_used) {
                used++;
            }
            // For example, a used GPS satellite with id 12, elevation 45, azimuth 270 and SNR 38
            // gives "GPS" padded to 8, then "   12", "    45", "   270", "   38", "    ○".
            // Elevation comes before azimuth, matching the heading.
            sb.append(String.format("%-8s%5d%6d%6d%5d%5s\n", KindName(sv.m_kind), sv.id,
                    sv.K_KAKU, sv.H_KAKU, sv.SNR, sv.m_used ? "○" : "-"));
        }
        ((TextView) findViewById(R.id.br2_svs_list)).setText(sb.toString());
        ((TextView) findViewById(R.id.br2_svs_count)).setText(
                String.format("受信 %d / 使用 %d", m_sates.size(), used));
        if (m_skyplot != null) {
            m_skyplot.m_sates = m_sates;
            m_skyplot.invalidate();
        }
    }

    /**
     * GSVOneData2018.GetStringGsv()の文字列("id,kind,方位,仰角,SNR,used#"の並び)を衛星の一覧に戻す
     * 読めない記録は飛ばす
     */
    public static ArrayList<GSVOneData2018.GSV2018> GsvStringToList(String gsv) {
        ArrayList<GSVOneData2018.GSV2018> ret = new ArrayList<GSVOneData2018.GSV2018>();
        // For example, "5,1,120,45,38,true#" splits into one record whose fields give id 5, kind
        // 1, azimuth 120, elevation 45, SNR 38, used true. Trailing empty pieces are dropped by
        // split, so an empty string yields an empty list.
        String[] recs = gsv.split("#");
        for (int i = 0; i < recs.length; i++) {
            String[] fs = recs[i].split(",");
            // Records with fewer than six fields are skipped without a log entry; fields beyond
            // the sixth are ignored.
            if (fs.length < 6) {
                continue;
            }
            try {
                GSVOneData2018.GSV2018 sv = new GSVOneData2018.GSV2018();
                sv.id = Integer.parseInt(fs[0].trim());
                sv.m_kind = Integer.parseInt(fs[1].trim());
                sv.H_KAKU = Integer.parseInt(fs[2].trim());
                sv.K_KAKU = Integer.parseInt(fs[3].trim());
                sv.SNR = Integer.parseInt(fs[4].trim());
                // parseBoolean never throws; anything other than "true" (any case) counts as not
                // used.
                sv.m_used = Boolean.parseBoolean(fs[5].trim());
                ret.add(sv);
            } catch (NumberFormatException e) {
                AppData.SCH2NoToast("Br2SvsPosview2022#" + recs[i]);
            }
        }
        return ret;
    }

    /**
     * 衛星システム名
     */
    public static String KindName(int kind) {
        switch (kind) {
            case GSVOneData2018.GPSKIND: return "GPS";
            case GSVOneData2018.SBASKIND: return "SBAS";
            case GSVOneData2018.GLONASSKIND: return "GLONASS";
            case GSVOneData2018.QZSSKIND: return "QZSS";
            case GSVOneData2018.GALILEOKIND: return "Galileo";
            case GSVOneData2018.BEIDOUKIND: return "BeiDou";
            case GSVOneData2018.IRNSSKIND: return "IRNSS";
            // OTHER_KIND and values outside the known kinds get different labels, although
            // KindColor draws both in the same default colour.
            case GSVOneData2018.OTHER_KIND: return "その他";
            default: return "不明";
        }
    }

    /**
     * 衛星システムの表示色
     */
    static int KindColor(int kind) {
        switch (kind) {
            case GSVOneData2018.GPSKIND: return Color.rgb(0, 160, 0);
            case GSVOneData2018.SBASKIND: return Color.rgb(128, 128, 128);
            case GSVOneData2018.GLONASSKIND: return Color.rgb(220, 0, 0);
            case GSVOneData2018.QZSSKIND: return Color.rgb(0, 0, 230);
            case GSVOneData2018.GALILEOKIND: return Color.rgb(200, 150, 0);
            case GSVOneData2018.BEIDOUKIND: return Color.rgb(160, 0, 160);
            case GSVOneData2018.IRNSSKIND: return Color.rgb(0, 150, 150);
            // Every kind not listed, OTHER_KIND included, falls through to this colour.
            default: return Color.rgb(90, 60, 30);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.br2_svs_close) {
            OnCancel();
        }
    }

    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnClose() {
        // Removes the pending refresh so the handler no longer holds m_kousin after the view is
        // closed.
        AxChangeBroadBase2.m_handler.removeCallbacks(m_kousin);
    }

    /**
     * 天空図。中心が天頂、外周が仰角0度、上が北。使用中の衛星は塗りつぶす
     */
    public static class SkyPlotView extends View {
        ArrayList<GSVOneData2018.GSV2018> m_sates = new ArrayList<GSVOneData2018.GSV2018>();
        Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SkyPlotView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Sizes follow the view. For a 480×480 view, moji = max(12, 480/24) = 20 and r = 240 −
            // 30 = 210. The 1.5·moji margin leaves room for the N, S, E and W letters outside the
            // circle.
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float moji = Math.max(12f, Math.min(getWidth(), getHeight()) / 24f);
            float r = Math.min(cx, cy) - moji * 1.5f;
            // A view too small to leave a positive radius draws nothing.
            if (r <= 0) {
                return;
            }
            m_paint.setTextSize(moji);

            //仰角0,30,60度の円と十字
            m_paint.setStyle(Paint.Style.STROKE);
            m_paint.setColor(Color.DKGRAY);
            for (int el = 0; el < 90; el += 30) {
                // Elevation maps linearly to radius: for r = 210, the 0°, 30° and 60° rings have
                // radii 210, 140 and 70.
                canvas.drawCircle(cx, cy, r * (90 - el) / 90f, m_paint);
            }
            canvas.drawLine(cx - r, cy, cx + r, cy, m_paint);
            canvas.drawLine(cx, cy - r, cx, cy + r, m_paint);

            m_paint.setStyle(Paint.Style.FILL);
            m_paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("N", cx, cy - r - moji * 0.3f, m_paint);
            canvas.drawText("S", cx, cy + r + moji * 1.1f, m_paint);
            canvas.drawText("E", cx + r + moji * 0.7f, cy + moji * 0.4f, m_paint);
            canvas.drawText("W", cx - r - moji * 0.7f, cy + moji * 0.4f, m_paint);

            float sr = moji * 0.9f;
            for (int i = 0, iEnd = m_sates.size(); i < iEnd; i++) {
                GSVOneData2018.GSV2018 sv = m_sates.get(i);
                // Elevation is clamped to 0–90, so negative values sit on the outer ring and
                // nothing falls outside it.
                int el = Math.max(0, Math.min(90, sv.K_KAKU));
                double d = r * (90 - el) / 90.0;
                double az = Math.toRadians(sv.H_KAKU);
                // Azimuth is measured clockwise from north: sin gives east to the right and −cos
                // gives north upward. With r = 210 and centre 240, elevation 45 at azimuth 90
                // lands at (345, 240).
                float x = (float) (cx + d * Math.sin(az));
                float y = (float) (cy - d * Math.cos(az));

                int col = KindColor(sv.m_kind);
                m_paint.setColor(col);
                // The circle is filled for used satellites and outlined otherwise; the id is then
                // white on a filled circle and in the system colour on an outline.
                m_paint.setStyle(sv.m_used ? Paint.Style.FILL : Paint.Style.STROKE);
                m_paint.setStrokeWidth(3f);
                canvas.drawCircle(x, y, sr, m_paint);

                m_paint.setStyle(Paint.Style.FILL);
                // Stroke width goes back to 0 before the text, so the 3 px outline width does not
                // thicken the digits.
                m_paint.setStrokeWidth(0f);
                m_paint.setColor(sv.m_used ? Color.WHITE : col);
                canvas.drawText(String.valueOf(sv.id), x, y + moji * 0.35f, m_paint);
            }
        }
    }
}
