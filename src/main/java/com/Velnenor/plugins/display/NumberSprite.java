/*
 * Displays a non-negative integer as a row of digit images laid out left to right. Each rebuild
 * returns the current digit sprites to ObjPool, then takes or creates one Sprite_m per decimal
 * digit, sets its texture from the type prefix and places it after the previous one. setType and
 * setSpace only store their values, which take effect on the next rebuild, and a rebuild happens
 * only in the constructor or when setNum changes the number.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.pool.ObjPool;

import java.util.ArrayList;
import java.util.Iterator;

public class NumberSprite extends DisplayObjectContainer
{
    private float _mSpace;
    private int _mNum;
    private int _mType;
    private ArrayList<Sprite_m> _mSprites;

    /**
     * Digits are placed with no extra gap.
     */
    public NumberSprite(int type) {
        this(type, 0);
    }

    public NumberSprite(int type, float space) {
        this._mSpace = space;
        this._mType = type;
        this._mSprites = new ArrayList<Sprite_m>();
        this.updateShow();
    }

    public int getNum() {
        return this._mNum;
    }

    public void setNum(int num) {
        if (this._mNum != num) {
            // The change check runs before clamping, so setNum(-3) while showing 0 still rebuilds
            // the display as 0.
            this._mNum = num < 0 ? 0 : num;
            this.updateShow();
        }
    }

    public void setType(int type) {
        this._mType = type;
    }

    private void updateShow() {
        Iterator<Sprite_m> ita = this._mSprites.iterator();
        while (ita.hasNext()) {
            Sprite_m sprite = ita.next();
            sprite.remove();
            ObjPool.getInstance().addPool(sprite);
        }
        this._mSprites.clear();
        // For example, 305 becomes "305", giving three sprites.
        String numStr = Long.toString(this._mNum);
        char[] charArr = numStr.toCharArray();
        Sprite_m obj = null;
        int xx = 0;
        for (int i = 0; i < charArr.length; i++) {
            obj = ObjPool.getInstance().getObjFromPool(Sprite_m.class);
            if (obj == null) {
                obj = new Sprite_m();
            }
            obj.setTexture(this.getAssetUrl(charArr[i]));
            obj.setPosition((float)xx, 0);
            // The running x is truncated to an int at each step. With width 20.6 and space 2, the
            // digits start at 0, 22 and 44.
            xx = (int)(xx + (obj.getWidth() + this._mSpace));
            this._mSprites.add(obj);
            this.addActor(obj);
        }
    }

    /**
     * Types 1 to 8 select prefixes a to h, and any other type falls back to "a". For example,
     * digit '7' with type 3 gives "c7.png".
     */
    private String getAssetUrl(char n) {
        String s;
        switch (_mType) {
            case 1:  {
                s = "a" + n + ".png";
                break;
            }
            case 2:  {
                s = "b" + n + ".png";
                break;
            }
            case 3:  {
                s = "c" + n + ".png";
                break;
            }
            case 4:  {
                s = "d" + n + ".png";
                break;
            }
            case 5:  {
                s = "e" + n + ".png";
                break;
            }
            case 6:  {
                s = "f" + n + ".png";
                break;
            }
            case 7:  {
                s = "g" + n + ".png";
                break;
            }
            case 8:  {
                s = "h" + n + ".png";
                break;
            }
            default:  {
                s = "a" + n + ".png";
                break;
            }
        }
        return s;
    }

    public float getSpace() {
        return this._mSpace;
    }

    public void setSpace(float space) {
        this._mSpace = space;
    }
}
