/*
 * Turns a number into one image file name per decimal digit, with a file prefix chosen by a type
 * code. Two type codes also pad single-digit values to two images.
 */
package com.Velnenor.phoneGame;

import java.util.ArrayList;

public class GameUtils {


    /**
     * Digits come out most significant first, each as prefix + digit + ".png". For example, type 7
     * with value 305 gives g3.png, g0.png, g5.png. A type with no case falls to prefix "a", so
     * type 1 with value 12 gives a1.png, a2.png.
     */
    public static ArrayList<String> getAssetUrl(int type, int value) {
        // Clamping keeps a minus sign out of the names, so -5 becomes 0 and yields a single "0"
        // digit.
        if (value < 0) {
            value = 0;
        }

        // Integer.toString writes no leading zeros, so value 7 gives one digit; the padding at the
        // end is the only source of a second one.
        String numStr = Integer.toString(value);
        char[] charArr = numStr.toCharArray();

        int l = charArr.length;


        ArrayList<String> arr = new ArrayList();
        for (int i = 0; i < l; ++i) {
            char n = charArr[i];
            // type never changes inside the loop, so every entry in one result shares a prefix.
            // Several codes share a prefix: 3 and 49 both give "c", and 45 and 46 both give "tt".
            switch (type) {
                case 3:
                    arr.add("c" + n + ".png");
                    break;
                case 7:
                    arr.add("g" + n + ".png");
                    break;
                case 8:
                    arr.add("h" + n + ".png");
                    break;
                case 22:
                    arr.add("v" + n + ".png");
                    break;
                case 6:
                    arr.add("f" + n + ".png");
                    break;
                case 10:
                    arr.add("j" + n + ".png");
                    break;
                case 5:
                    arr.add("e" + n + ".png");
                    break;
                case 13:
                    arr.add("m" + n + ".png");
                    break;
                case 21:
                    arr.add("u" + n + ".png");
                    break;
                case 4:
                    arr.add("d" + n + ".png");
                    break;
                case 19:
                    arr.add("s" + n + ".png");
                    break;
                case 17:
                    arr.add("q" + n + ".png");
                    break;
                case 15:
                    arr.add("o" + n + ".png");
                    break;
                case 18:
                    arr.add("r" + n + ".png");
                    break;
                case 20:
                    arr.add("t" + n + ".png");
                    break;
                case 30:
                    arr.add("dd" + n + ".png");
                    break;
                case 41:
                    arr.add("oo" + n + ".png");
                    break;
                case 31:
                    arr.add("ee" + n + ".png");
                    break;
                case 44:
                    arr.add("ss" + n + ".png");
                    break;
                case 36:
                    arr.add("jj" + n + ".png");
                    break;
                case 43:
                    arr.add("rr" + n + ".png");
                    break;
                case 42:
                    arr.add("qq" + n + ".png");
                    break;
                case 39:
                    arr.add("mm" + n + ".png");
                    break;
                case 49:
                    arr.add("c" + n + ".png");
                    break;
                case 12:
                    arr.add("l" + n + ".png");
                    break;
                case 37:
                    arr.add("kk" + n + ".png");
                    break;
                case 34:
                    arr.add("hh" + n + ".png");
                    break;
                case 32:
                    arr.add("ff" + n + ".png");
                    break;
                case 33:
                    arr.add("gg" + n + ".png");
                    break;
                case 50:
                    arr.add("ww" + n + ".png");
                    break;
                case 40:
                    arr.add("nn" + n + ".png");
                    break;
                case 47:
                    arr.add("uu" + n + ".png");
                    break;
                case 48:
                    arr.add("vv" + n + ".png");
                    break;
                case 28:
                    arr.add("bb" + n + ".png");
                    break;
                case 23:
                    arr.add("w" + n + ".png");
                    break;
                case 51:
                    arr.add("xx" + n + ".png");
                    break;
                case 24:
                    arr.add("x" + n + ".png");
                    break;
                case 25:
                    arr.add("y" + n + ".png");
                    break;
                case 52:
                    arr.add("yy" + n + ".png");
                    break;
                case 26:
                    arr.add("z" + n + ".png");
                    break;
                case 53:
                    arr.add("zz" + n + ".png");
                    break;
                case 29:
                    arr.add("cc" + n + ".png");
                    break;
                case 35:
                    arr.add("ii" + n + ".png");
                    break;
                case 38:
                    arr.add("ll" + n + ".png");
                    break;
                // Both codes give the same names for values of 10 and up; they differ only in the
                // zero padding below.
                case 45:
                case 46:
                    arr.add("tt" + n + ".png");
                    break;
                case 60:
                    arr.add("ggg" + n + ".png");
                    break;
                case 61:
                    arr.add("hhh" + n + ".png");
                    break;
                case 62:
                    arr.add("iii" + n + ".png");
                    break;
                case 63:
                    arr.add("jjj" + n + ".png");
                    break;
                case 64:
                    arr.add("kkk" + n + ".png");
                    break;
                case 65:
                    arr.add("lll" + n + ".png");
                    break;
                case 66:
                    arr.add("mmm" + n + ".png");
                    break;
                case 67:
                    arr.add("nnn" + n + ".png");
                    break;
                case 68:
                    arr.add("ooo" + n + ".png");
                    break;
                case 73:
                    arr.add("uuu" + n + ".png");
                    break;
                case 74:
                    arr.add("vvv" + n + ".png");
                    break;
                case 80:
                    arr.add("bbbb" + n + ".png");
                    break;
                default:
                    arr.add("a" + n + ".png");
            }

        }


        // This check uses the clamped value. Type 46 with value 7 becomes tt0.png, tt7.png, and a
        // negative input becomes tt0.png, tt0.png; type 45 gets no padding.
        if (type == 46 && value < 10) {
            arr.add(0, "tt0.png");
        }

        // Same padding for type 49 with "c": value 3 gives c0.png, c3.png, while type 3 with value
        // 3 gives only c3.png.
        if (type == 49 && value < 10) {
            arr.add(0, "c0.png");
        }

        // A new list is built on each call, so the caller may change it.
        return arr;
    }

}
