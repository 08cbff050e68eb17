/*
 * Static helpers for the legacy android.hardware.Camera API. One sets the preview display rotation
 * from the screen rotation. Others pick 4:3 picture and preview sizes. Others map the auto, macro,
 * infinity and fixed focus modes to three label forms: Japanese text, a short label, and the API
 * key. The size helpers sort the list from Camera.Parameters in place and test the aspect ratio by
 * formatting it to five decimals and checking for a "1.33" prefix. Most helpers swallow exceptions
 * and return empty, partial or null results.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CCameraUtil {
    /**
     * 画像表示画の向きを変更する
     *
     * @param cameraId カメラID
     * @param camera   カメラ
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        // カメラに関する情報を取得
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);

        // Activityの回転状態を取得
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // Activityの現在の端末の向きを0,90,180,270度に分類する
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // 画像表示画の向きを変更
        int result;
        // Front camera example: orientation 270 with screen rotation 90 gives (270+90)%360=0, and
        // mirroring then gives (360-0)%360=0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // インカメの場合、鏡像分を補正する
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the value non-negative. For example, orientation 0 with rotation
            // 270 gives (0-270+360)%360=90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The list is ascending by height, then width, so the last entry is the tallest 4:3 picture
     * size. The method returns null when no size passes the filter.
     */
    static public Camera.Size getSupportedShutter4Tai3SizeMax(Camera.Parameters pm) {
        List<Camera.Size> vList = getSupportedShutter4Tai3SizesSort(pm);

        if (vList.size() == 0)
            return null;
        return vList.get(vList.size() - 1);
    }


    static public List<Camera.Size> getSupportedShutter4Tai3SizesSort(Camera.Parameters pm) {
        if (pm == null)
            return null;

        ArrayList<String> rt = new ArrayList<>();
        List<Camera.Size> vListOut = new ArrayList<>();
        try {
            List<Camera.Size> vList = pm.getSupportedPictureSizes();
            // Sorts the list from getSupportedPictureSizes in place, ascending by height and then
            // by width.
            Collections.sort(vList, (r1, r2) -> {
                if (r1.height == r2.height) {
                    if (r1.width == r2.width)
                        return 0;
                    if (r1.width > r2.width)
                        return 1;
                    return -1;
                }

                if (r1.height > r2.height)
                    return 1;
                return -1;
            });// Collections.sort

            // Walking backwards lets remove(ij) run without shifting the entries still to be
            // visited.
            for (int ij = vList.size() - 1; ij != -1; --ij) {
                int nW = vList.get(ij).width;
                int nH = vList.get(ij).height;
                double nA = (double) nW / (double) nH;
                String vZ = String.format(Locale.ROOT, "%.5f", nA);
                // Only ratios whose five-decimal form starts with "1.33" survive. For example,
                // 640×480 gives 1.33333 and is kept, while 1920×1080 gives 1.77778 and is removed.
                if (vZ.indexOf("1.33") != 0) {
                    vList.remove(ij);
                    continue;
                }
            }

            // The copy goes into a fresh list. If an exception occurs earlier, vListOut is
            // returned empty.
            int nI = 0, nC;
            for (nI = 0, nC = vList.size(); nI < nC; ++nI) {
                vListOut.add(vList.get(nI));
            }
        } catch (Throwable ex) {
        }
        return vListOut;
    }

    static public ArrayList<String> getSupportedShutter4Tai3SizesSortString(Camera.Parameters pm) {
        ArrayList<String> rt = new ArrayList<>();
        try {
            List<Camera.Size> vList = getSupportedShutter4Tai3SizesSort(pm);

            int nI, nC;
            for (nI = 0, nC = vList.size(); nI < nC; ++nI) {
                // The label shows the pixel count divided by one million, passed through
                // jkeisan.suti_cut and printed with one decimal, followed by the width and height.
                String vA = String.format(Locale.ROOT, "%.1fM,(%d × %d)",
                        jkeisan.suti_cut((double) (vList.get(nI).width * vList.get(nI).height) / 1000000d, 1, 1)
                        , vList.get(nI).width
                        , vList.get(nI).height
                );
                rt.add(vA);
            }
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
        return rt;
    }


    /**
     * Returns the three labels for one mode, or null for any other mode. A null nFocusMode throws
     * inside the try, and that also yields null.
     */
    static public String[] getSupportedFocusModesOneMethod(String nFocusMode) {
        try {
            String[] rt = new String[3];
            if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_AUTO) == 0) {
                rt[0] = "オートフォーカス";
                rt[1] = "Auto";
                rt[2] = "auto";
            }
            if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_MACRO) == 0) {
                rt[0] = "マクロ";
                rt[1] = "Macro";
                rt[2] = "macro";
            }
            if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_INFINITY) == 0) {
                rt[0] = "無限遠";
                rt[1] = "無限";
                rt[2] = "infinity";
            }
            if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_FIXED) == 0) {
                rt[0] = "固定焦点";
                rt[1] = "固定";
                rt[2] = "fixed";
            }
            // If rt[0] is still null, none of the four known modes matched.
            if (rt[0] != null)
                return rt;
        } catch (Throwable ex) {
        }
        return null;
    }

    /**
     * Builds three parallel lists in the order the camera reports its modes; index i in each list
     * describes the same mode. Modes other than the four are skipped. If pm is null, the lists
     * come back empty.
     */
    static public ArrayList<String>[] getSupportedFocusModes(Camera.Parameters pm) {
        ArrayList<String>[] rt = new ArrayList[]{
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>()
        };
        try {
            // オートフォーカスのモードとして設定可能なもの取得
            List<String> vList = pm.getSupportedFocusModes();
            int nI, nC;
            for (nI = 0, nC = vList.size(); nI < nC; ++nI) {
                String nFocusMode = vList.get(nI);
                if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_AUTO) == 0) {
                    rt[0].add("オートフォーカス");
                    rt[1].add("Auto");
                    rt[2].add("auto");
                } else if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_MACRO) == 0) {
                    rt[0].add("マクロ");
                    rt[1].add("Macro");
                    rt[2].add("macro");
                } else if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_INFINITY) == 0) {
                    rt[0].add("無限遠");
                    rt[1].add("無限");
                    rt[2].add("infinity");
                } else if (nFocusMode.compareTo(Camera.Parameters.FOCUS_MODE_FIXED) == 0) {
                    rt[0].add("固定焦点");
                    rt[1].add("固定");
                    rt[2].add("fixed");
                }
            }
        } catch (Throwable ex) {
        }
        return rt;
    }

    static public boolean isSupportedFocusModes(Camera.Parameters pm, String key) {
        ArrayList<String>[] supportModes = getSupportedFocusModes(pm);
        int nI, nC;
        // Only the API-key column is compared, so key must be a value like "auto" or "macro", not
        // a display label.
        for (nI = 0, nC = supportModes[2].size(); nI < nC; ++nI) {
            String v = supportModes[2].get(nI);
            if (v.compareTo(key) == 0)
                return true;
        }
        return false;
    }

    /**
     * Sorts ascending by width, then by height. The result is null when pm is null or
     * getSupportedPictureSizes throws. It is returned unsorted if the sort itself throws.
     */
    static public List<Camera.Size> getSupportedPictureSizesSort(Camera.Parameters pm) {
        if (pm == null)
            return null;

        List<Camera.Size> vList = null;
        try {
            vList = pm.getSupportedPictureSizes();
            Collections.sort(vList, (l, r) -> {
                if (l.width == r.width) {
                    if (l.height == r.height)
                        return 0;
                    if (l.height > r.height)
                        return 1;
                    return -1;
                }

                if (l.width > r.width)
                    return 1;
                return -1;
            });// Collections.sort
        } catch (Throwable ex) {
        }
        return vList;
    }

    static public Camera.Size getSupportedPreviewSizes4Tai3Max(Camera.Parameters pm) {
        if (pm == null)
            return null;

        ArrayList<String> rt = new ArrayList<>();
        try {
            List<Camera.Size> vListAll = pm.getSupportedPreviewSizes();
            Collections.sort(vListAll, (r1, r2) -> {
                if (r1.height == r2.height) {
                    if (r1.width == r2.width)
                        return 0;
                    if (r1.width > r2.width)
                        return 1;
                    return -1;
                }

                if (r1.height > r2.height)
                    return 1;
                return -1;
            });// Collections.sort

            int nI = 0, nC = vListAll.size();
            int nIMax = -1, nAMax = 0;
            for (nI = 0, nC = vListAll.size(); nI < nC; ++nI) {
                int nA = vListAll.get(nI).width * vListAll.get(nI).height;
                double nA2 = (double) vListAll.get(nI).width / (double) vListAll.get(nI).height;
                String vZ = String.format(Locale.ROOT, "%.5f", nA2);
                if (vZ.indexOf("1.33") == 0) {
                    // The strict comparison keeps the first size found among 4:3 sizes of equal
                    // area.
                    if (nA > nAMax) {
                        nAMax = nA;
                        nIMax = nI;
                    }
                }
            }

            // With no 4:3 preview size, the method falls back to the tallest size. An empty list
            // makes get(-1) throw, and the method then returns null.
            if (nIMax == -1)
                return vListAll.get(nC - 1); // 比例のあう最大がない
            return vListAll.get(nIMax);
        } catch (Throwable ex) {
        }
        return null;
    }
}
