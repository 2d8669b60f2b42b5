/*
 * Holds static 2D geometry helpers for libgdx vectors, rectangles and polygons, plus MD5 hashing
 * and fixed-length byte strings. The rectangle hit tests chain downward: polygonHitRect feeds
 * transformed vertices to lineIntersectRect, which splits them into segments for checkRectLine,
 * which tests each segment against the rectangle sides through checkRectLineH and checkRectLineV.
 * getIntersectionPoint and getPerpendicular write their answer into a vector the caller passes in,
 * while getLenByLine returns a vector taken from the libgdx pool. str2Byte and readStrFromByte
 * both use the UTF-8 charset from getResCharset, so a zero-padded field written by one reads back
 * through the other.
 */
package com.Velnenor.plugins.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 常用函数库(数学)
 *
 */
public class UtilMath {

    /**
     * Public scratch objects shared by every caller; any code can overwrite them, so their
     * contents hold only until the next use.
     */
    public static Polygon PolygonTem = new Polygon();
    public static Polygon PolygonTem2 = new Polygon();
    public static Vector2 Vector2Tem = new Vector2();
    public static Rectangle RecTem = new Rectangle();
    public static Color ColorTem = new Color();

    /**
     * 顶点是否包含该点
     * 
     */
    public static boolean verticesIntersectPoint(float[] vertices, float x, float y) {
        // Ray casting: counts how many polygon edges a ray from (x, y) toward +x crosses, and an
        // odd count means the point is inside; vertices holds x,y pairs.
        boolean oddTransitions = true;
        int numVerts = vertices.length;
        int intersects = 0;
        for (int i = 0; i < numVerts; i += 2) {
            float x0 = vertices[i];
            float y0 = vertices[i + 1];
            // The modulo wraps the last vertex back to the first, so the closing edge is tested
            // without repeating a vertex in the array.
            float x1 = vertices[(i + 2) % numVerts];
            float y1 = vertices[(i + 3) % numVerts];
            // The half-open test on y counts an edge only once where two edges share a vertex, and
            // a horizontal edge (y0 == y1) never passes, so the slope division below never divides
            // by zero.
            if (y0 <= y && y < y1 || y1 <= y && y < y0) {
                // This is the x where the edge crosses the horizontal line through y, and only
                // crossings right of the point count. Example: square (0,0),(2,0),(2,2),(0,2) and
                // point (1,1): the right side crosses at x=2 and counts, the left side crosses at
                // x=0 and does not, giving 1, odd, so inside.
                if (x < (x1 - x0) / (y1 - y0) * (y - y0) + x0) {
                    intersects++;
                }
            }
        }
        return (intersects & 1) == 1 ? oddTransitions : false;
    }

    /**
     * 直线是否相交于矩形
     * 
     */
    public static boolean lineIntersectRect(float[] vertices, Rectangle rec) {
        // vertices is read as an open polyline of x,y pairs, and only consecutive points are
        // joined, so the closing edge is not tested here; polygonHitRect adds it.
        Vector2[] v2s = toVector2(vertices);
        if (v2s == null || v2s.length < 2) {
            return false;
        }
        for (int i = 0; i < v2s.length - 1; i++) {
            if (v2s[i + 1] != null && checkRectLine(v2s[i], v2s[i + 1], rec)) {
                return true;
            }
        }
        return false;

    }

    private static Vector2[] toVector2(float[] floats) {
        Vector2[] v2s = new Vector2[floats.length / 2];
        int index = 0;
        for (int i = 0; i < floats.length; i += 2) {
            float x = floats[i];
            float y = floats[i + 1];
            v2s[index] = Pools.obtain(Vector2.class);
            v2s[index].x = x;
            v2s[index].y = y;
            index++;
        }
        for (int i = 0; i < v2s.length; i++) {
            Pools.free(v2s[i]);
        }
        return v2s;
    }

    /**
     * 线段是否经过矩形
     * 
     */
    public static boolean checkRectLine(Vector2 v1, Vector2 v2, Rectangle rec) {
        boolean result = false;
        // An endpoint inside the rectangle settles it, which also covers a segment lying wholly
        // inside, where no side is crossed.
        if (rec.contains(v1) || rec.contains(v2)) {
            result = true;
        } else {
            // Top and bottom sides are tested as horizontal spans from rec.x to rec.x + rec.width,
            // then the left and right sides as vertical spans; checkRectLineV takes the top y
            // before the bottom y.
            result |= checkRectLineH(v1, v2, rec.y + rec.height, rec.x, rec.x + rec.width);
            result |= checkRectLineH(v1, v2, rec.y, rec.x, rec.x + rec.width);
            result |= checkRectLineV(v1, v2, rec.x, rec.y + rec.height, rec.y);
            result |= checkRectLineV(v1, v2, rec.x + rec.width, rec.y + rec.height, rec.y);
        }
        return result;
    }

    /**
     * Tests segment v1-v2 against the horizontal line y = y0, limited to x from x1 to x2; if both
     * endpoints lie strictly on the same side of y0, the result is false at once.
     */
    private static boolean checkRectLineH(Vector2 v1, Vector2 v2, float y0, float x1, float x2) {
        if (y0 < v1.y && y0 < v2.y || y0 > v1.y && y0 > v2.y) {
            return false;
        } else {
            // A horizontal segment can only meet the side by lying on it, and then it hits unless
            // both ends are left of x1 or both are right of x2.
            if (v1.y == v2.y) {
                if (y0 != v1.y) {
                    return false;
                }
                if (v1.x < x1 && v2.x < x1 || v1.x > x2 && v2.x > x2) {
                    return false;
                }
                return true;
            } else {
                // Linear interpolation for x at height y0. Example: v1=(0,0), v2=(4,4), y0=2 gives
                // x00 = 4*2/4 + 0 = 2, inside any span that covers 2.
                float x00 = (v2.x - v1.x) * (y0 - v1.y) / (v2.y - v1.y) + v1.x;
                if (x00 < x1 || x00 > x2) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Mirror of checkRectLineH for the vertical line x = x0, limited to y between y2 (bottom) and
     * y1 (top).
     */
    private static boolean checkRectLineV(Vector2 v1, Vector2 v2, float x0, float y1, float y2) {
        if (x0 < v1.x && x0 < v2.x || x0 > v1.x && x0 > v2.x) {
            return false;
        } else {
            if (v1.x == v2.x) {
                if (x0 != v1.x) {
                    return false;
                }
                if (v1.y > y1 && v2.y > y1 || v1.y < y2 && v2.y < y2) {
                    return false;
                }
                return true;
            } else {
                // The y where the segment reaches x0, found by the same interpolation with the
                // axes swapped.
                float y0 = (v2.y - v1.y) * (x0 - v1.x) / (v2.x - v1.x) + v1.y;
                if (y0 > y1 || y0 < y2) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * 多边形是否相交于矩形
     * 
     */
    public static boolean polygonHitRect(Polygon polygon, Rectangle pRec) {

        // Uses the transformed vertices, so position, rotation and scale all apply. The closing
        // edge, from the last vertex back to the first, is tested too.
        float[] a = polygon.getTransformedVertices();

        return lineIntersectRect(a, pRec) || checkRectLine(new Vector2(a[a.length - 2], a[a.length - 1]),
                new Vector2(a[0], a[1]), pRec);

    }

    /**
     * 得到距离(两点距离)
     * 
     */
    public static float getDistance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float getDistance(Vector2 point1, Vector2 point2) {
        return getDistance(point1.x, point1.y, point2.x, point2.y);
    }

    /**
     * 角度转弧度
     *
     * @param angle
     *            角度
     * @return double 弧度
     */
    public static double angle2Radian(double angle) {
        // Example: 180 degrees gives Math.PI, and 90 gives Math.PI / 2.
        return Math.PI * angle / 180.0d;
    }

    /**
     * 角度
     *
     * @param x
     *            斜率x
     * @param y
     *            斜率y
     * @param centerX
     *            中心点x
     * @param centerY
     *            中心点y
     * @return
     */
    public static double getAngle(float x, float y, float centerX, float centerY) {
        // Angle of the vector from the center to (x, y), in radians from -PI to PI as Math.atan2
        // returns; (0,1) around (0,0) gives PI / 2.
        return Math.atan2((y - centerY), (x - centerX));
    }

    /**
     * 得到角度
     *
     * @param target
     *            坐标
     * @param center
     *            中心
     * @return
     */
    public static double getAngle(Vector2 target, Vector2 center) {
        return getAngle(target.x, target.y, center.x, center.y);
    }

    /**
     * 沿中心点到目标点的方向按长度得到另一个点坐标
     * 
     * @param center
     *            中心点
     * @param to
     *            方向目标点
     * @param len
     *            长度
     */
    public static Vector2 getLenByLine(Vector2 center, Vector2 to, float len) {
        // The result comes from the libgdx Vector2 pool and is not freed here, so the caller holds
        // it.
        Vector2 temp = Pools.obtain(Vector2.class);
        // Moves len along the direction from center toward to. Example: center (0,0), to (3,4),
        // len 10 gives cos 0.6 and sin 0.8, so (6, 8).
        double ang = UtilMath.getAngle(to.x, to.y, center.x, center.y);
        temp.y = (float) (Math.sin(ang) * len) + center.y;
        temp.x = (float) Math.cos(ang) * len + center.x;
        return temp;

    }

    /**
     * 相交点
     * 
     * @param intersection
     *            交汇点
     * @param line1Start
     *            线段一始点
     * @param line1End
     *            线段一终点
     * @param line2Start
     *            线段二始点
     * @param line2End
     *            线段二终点
     * @return
     */
    public static boolean getIntersectionPoint(Vector2 intersection, Vector2 line1Start, Vector2 line1End,
            Vector2 line2Start, Vector2 line2End) {
        // Intersects the two infinite lines with the determinant formula, writes the point into
        // intersection, and then checks that it lies on both segments; intersection is written
        // before the check, so it holds the line crossing even when false is returned.
        float x1 = line1Start.x;
        float y1 = line1Start.y;
        float x2 = line1End.x;
        float y2 = line1End.y;
        float x3 = line2Start.x;
        float y3 = line2Start.y;
        float x4 = line2End.x;
        float y4 = line2End.y;

        // 形参的值就不改变了，后面的就用公式带入吧
        double tem1 = ((x1 - x2) * (x3 * y4 - x4 * y3) - (x3 - x4) * (x1 * y2 - x2 * y1));
        double tem2 = ((x3 - x4) * (y1 - y2) - (x1 - x2) * (y3 - y4));

        // Example: segments (0,0)-(4,0) and (2,-1)-(2,1) give tem1 = -16 and tem2 = -8, so x = 2;
        // the y terms then give 0.
        intersection.x = (float) (tem1 / tem2);

        tem1 = (y1 - y2) * (x3 * y4 - x4 * y3) - (x1 * y2 - x2 * y1) * (y3 - y4);
        tem2 = (y1 - y2) * (x3 - x4) - (x1 - x2) * (y3 - y4);

        intersection.y = (float) (tem1 / tem2);

        // A point on a segment has distances to the two ends that sum to the segment length; each
        // sum and each length is rounded to the nearest whole unit before comparing, which absorbs
        // small float error.
        float a = line1Start.dst(line1End);
        float b = intersection.dst(line1Start);
        float c = intersection.dst(line1End);
        float a2 = line2Start.dst(line2End);
        float b2 = intersection.dst(line2Start);
        float c2 = intersection.dst(line2End);

        long a3 = Math.round(b + c);
        long a4 = Math.round(a);

        long a5 = Math.round(b2 + c2);
        long a6 = Math.round(a2);
        return a3 == a4 && a5 == a6;

    }

    /**
     * 点到直线距离
     * 
     * @param a
     *            顶点
     * @param a1
     *            直线顶点1
     * @param a2
     *            直线顶点2
     * @return
     */
    public static float getPoint2Line(Vector2 a, Vector2 a1, Vector2 a2) {
        // Distance from point a to the segment a1-a2, not the infinite line, worked out from the
        // three side lengths of triangle a, a1, a2.
        float a0 = getDistance(a1.x, a1.y, a2.x, a2.y);
        float a1a = getDistance(a1.x, a1.y, a.x, a.y);
        float a2a = getDistance(a2.x, a2.y, a.x, a.y);

        float temA = a1a;
        // a lies on the segment when its two distances sum exactly to the length; only an exact
        // float match takes this branch.
        if (a1a + a2a == a0) {
            temA = 0;
        } else if (a0 <= 0.000001 || a2a * a2a >= a0 * a0 + a1a * a1a) {
        } else if (a1a * a1a >= a0 * a0 + a2a * a2a) {
            // This is reached when the angle at a2 is right or obtuse, so a2 is the nearest point;
            // the empty branch above keeps a1a for a near-zero segment or for a right or obtuse
            // angle at a1.
            temA = a2a;
        } else {
            // Heron's formula gives the triangle area s, and the height over base a0 is 2s/a0.
            // Example: a1=(0,0), a2=(4,0), a=(2,3): a0=4, the other sides are about 3.606, p is
            // about 5.606, s is about 6, and the result is 3.
            float p = (a0 + a1a + a2a) / 2;
            float s = (float) Math.sqrt(p * (p - a0) * (p - a1a) * (p - a2a));
            temA = 2 * s / a0;
        }
        return temA;
    }

    /**
     * 两直线之间的交点（=点一点到直线的垂线与另一直线交点) y=ax+b
     * 
     * @param v
     * @param a
     * @param a1
     * @param a2
     * @return
     */
    public static Vector2 getPerpendicular(Vector2 v, Vector2 a, Vector2 a1, Vector2 a2) {
        // Slope-intercept form fails on a vertical line (a1.x == a2.x makes k infinite); there
        // the foot is straight across from a.
        if (a1.x == a2.x) {
            return v.set(a1.x, a.y);
        }
        // Writes into v and returns it: the foot of the perpendicular from a onto the line through
        // a1 and a2, with that line written as y = kx + b.
        float k = (a1.y - a2.y) / (a1.x - a2.x);
        float b = a1.y - a1.x * k;
        // Solving the line together with the perpendicular through a (slope -1/k) gives x = (a.x +
        // k*a.y - k*b) / (k*k + 1), where c holds a.x + k*a.y. Example: the line through (0,0) and
        // (2,2) (k=1, b=0) with a=(2,0) gives c=2, x=1, y=1.
        float c = a.x + a.y * k;
        v.x = (c - b * k) / (k * k + 1);
        v.y = v.x * k + b;
        return v;
    }

    

    

    /**
     * 字符串MD5计算
     * 
     * @param inStr
     */
    public static String string32MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            // If MD5 cannot be obtained, the error is printed and an empty string is returned in
            // place of a hash.
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        // Each char is cast to a byte, keeping only its low 8 bits, so the hash is of that byte
        // sequence rather than of a charset encoding.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking gives 0..255, and values below 16 get a leading 0 so every byte yields two
            // hex digits; the 16 digest bytes make 32 characters, and byte 0x0a becomes 0a.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /** 默认字符编码方式 */
    private static Charset _mDefaultCharset;

    /**
     * 字符串根据资源编码得到相应长度的字节数组
     */
    public static byte[] str2Byte(String res, int byteLen) {
        // Encodes with getResCharset, then copies into a zero-filled array of exactly byteLen
        // bytes. Example: "ab" with byteLen 4 gives 61 62 00 00.
        byte[] resByte = res.getBytes(UtilMath.getResCharset());
        if (resByte.length > byteLen) {
            Fun.handleError(new Throwable("字符串转换为字节数组时," + "字符串长度大于设置字节长度"));
        }
        byte[] tarByte = new byte[byteLen];
        System.arraycopy(resByte, 0, tarByte, 0, resByte.length);
        return tarByte;

    }

    /**
     * 从指定字节缓冲区读取指定长度的字符串
     */
    public static String readStrFromByte(ByteBuffer bf, int len) {
        // Asking for more bytes than remain throws GameError before anything is consumed.
        if (bf.remaining() < len) {
            throw new GameError("从字节缓冲区读取字符串时 " + "读取长度超出缓冲区上限");
        }

        byte[] bys = new byte[len];
        bf.get(bys);
        // Exactly len bytes are consumed, then trailing zero bytes (the padding str2Byte adds) are
        // trimmed, and an all-zero field gives an empty string. Example: 'h','i',0,0 with len 4
        // leaves index 1 and decodes "hi".
        int index = len - 1;
        for (int i = len - 1; i >= 0; i--) {
            if (bys[i] == 0) {
                if (i == 0) {
                    return "";
                }
            } else {
                index = i;
                break;
            }
        }
        return new String(bys, 0, index + 1, getResCharset());
    }

    /**
     * 获取资源编码类型
     */
    public static Charset getResCharset() {
        // Created once on first use and cached in _mDefaultCharset.
        if (_mDefaultCharset == null) {
            _mDefaultCharset = Charset.forName("UTF-8");
        }
        return _mDefaultCharset;
    }

    

}
