/*
 * Draws text with the shared BitmapFont through a cached GlyphLayout. Setters for text, wrap,
 * alignment, colour, markup and size only mark the layout stale, and onDraw rebuilds it before
 * drawing. Scale and markup are set on the shared font data only while the layout is built or
 * drawn, then reset, because every text field uses the same font.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;

public class TextField_M extends DisplayObject {
    /**
     * Text wraps at the actor's width by default.
     */
    private boolean _mWrap = true;
    private boolean _mMarkupEnabled = true;  //用于外部控制使用颜色标记符
    private int _mAlign = Align.left;
    private String _mText;
    private boolean _mIsInit;//是否已生成排版
    /**
     * Taken from TextFieldMag at construction, so later font changes there do not reach this
     * field.
     */
    private final BitmapFont _mFont;//字体
    private final GlyphLayout _mGlyphLayout;//宽和高的展示

    /**
     * 构造函数
     *
     * @param text    文本内容
     */
    public TextField_M(String text) {
        _mText = text;
        _mIsInit = false;
        _mFont = TextFieldMag.getInstance()._mFont;
        _mGlyphLayout = new GlyphLayout();
        // 默认宽度
        setWidth(150);
    }

    @Override
    protected void onDraw(Batch batch, float parentAlpha) {
        if (!_mIsInit) {
            init();
        }
        // Scale is applied only for this draw and reset to 1 because the font data is shared.
        _mFont.getData().setScale(getScaleX(), getScaleY());
        _mFont.draw(batch, _mGlyphLayout, getX(), getY());
        _mFont.getData().setScale(1);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Wrapping and alignment use the width, so a resize needs a new layout.
        _mIsInit = false;
    }

    public void setText(String text) {
        _mText = text;
        _mIsInit = false;
    }

    public void append(String text) {
        _mText += text;
        _mIsInit = false;
    }

    public void setWrap(boolean wrap) {
        _mWrap = wrap;
        _mIsInit = false;
    }

    public void setAlign(int lign) {
        _mAlign = lign;
        _mIsInit = false;
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // The colour is baked into the layout, so changing it forces a rebuild.
        _mIsInit = false;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        _mIsInit = false;
    }

    private void init() {
        // 设置是否启动标记
        _mFont.getData().markupEnabled = _mMarkupEnabled;
        // 设置缩放比
        _mFont.getData().setScale(getScaleX(), getScaleY());
        // 重新生成文本
        GlyphLayout t = _mGlyphLayout;
        // The actor colour becomes the layout's default colour, and markup tags can override it
        // per span.
        UtilMath.ColorTem.set(getColor());
        // The layout is rebuilt only when marked stale, wrapping at the actor's width, which
        // defaults to 150. Resizing marks it stale; scaling alone does not.
        t.setText(_mFont, _mText, 0, _mText.length(), UtilMath.ColorTem,
                getWidth(), _mAlign, _mWrap, null);
        // 重置标记
        _mFont.getData().markupEnabled = false;
        // Markup is switched off and the scale reset so other users of the shared font are not
        // affected.
        _mFont.getData().setScale(1);
        _mIsInit = true;
    }

    /**
     * 获取是否开启了颜色的功能
     *
     * @return
     */
    public boolean isMarkupEnabled() {
        return _mMarkupEnabled;
    }

    /**
     * 设置是否开启了颜色的功能
     *
     * @param markupEnabled
     */
    public void setMarkupEnabled(boolean markupEnabled) {
        this._mMarkupEnabled = markupEnabled;
        // Markup parsing changes the glyphs, so the layout must be rebuilt.
        _mIsInit = false;
    }
}
