/*
 * Loads XML, JSON, text and raw bytes through the libgdx file system, and builds two sprite
 * shaders. Every loader opens its stream through getFileInputStream, which resolves the path by
 * the static mFileType, so changing that field changes where all later loads look. A missing file
 * gives null (an empty string for text) with no error reported, while a read or parse failure is
 * passed to Fun.handleError. loadXmlByteFile and loadJsonByteFile inflate compressed data before
 * parsing. The ShaderProgram fields are compiled while the class initializes, so a GL context must
 * exist the first time the class is used.
 */
package com.Velnenor.plugins.utils;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * 常用函数库(文件处理读取相关)
 * 
 * 
 */
public class UtilRes {

    /** 文件类型 */
    public static Files.FileType mFileType = Files.FileType.Internal;

    /**
     * Shared vertex stage for both shaders: it passes vertex color and texture coordinates through
     * and projects the position with u_projTrans, using the attribute and uniform names libgdx's
     * SpriteBatch supplies. The gray fragment stage below replaces r, g and b with their plain
     * average, so (0.9, 0.3, 0.0) becomes 0.4 each.
     */
    private static final String grayVertexShader =
            "attribute vec4 a_position;\n" +
                    "attribute vec4 a_color;\n" +
                    "attribute vec2 a_texCoord0;\n" +
                    "\n" +
                    "uniform mat4 u_projTrans;\n" +
                    "\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    v_color = a_color;\n" +
                    "    v_texCoords = a_texCoord0;\n" +
                    "    gl_Position = u_projTrans * a_position;\n" +
                    "}";

    // 片段着色器
    private static final String grayFragmentShader =
            "#ifdef GL_ES\n" +
                    "    precision mediump float;\n" +
                    "#endif\n" +
                    "\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n" +
                    "  float grey = (c.r + c.g + c.b) / 3.0;\n" +
                    "  gl_FragColor = vec4(grey, grey, grey, c.a);\n" +
                    "}";

    /**
     * Adds the f_redOffset, f_greenOffset and f_blueOffset uniforms to the tinted texel's color
     * channels and keeps alpha; uniforms left unset read as 0, which leaves the color as drawn.
     */
    private static final String lightShader =
            "#ifdef GL_ES\n" +
                    "    precision mediump float;\n" +
                    "#endif\n" +
                    "\n" +
                    "uniform float f_redOffset;\n" +
                    "uniform float f_greenOffset;\n" +
                    "uniform float f_blueOffset;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n" +
                    "  gl_FragColor =gl_FragColor = vec4(c.r + f_redOffset, c.g + f_greenOffset, c.b + f_blueOffset, c.a);\n"
                    +
                    "}";

    /** json读取器 */
    private static final JsonReader _mJsonReader = new JsonReader();

    /** 灰化的效果 */
    public static final ShaderProgram shaderGray =
            new ShaderProgram(grayVertexShader, grayFragmentShader);

    /** 颜色偏移(提亮)的效果 */
    public static final ShaderProgram shaderLight =
            new ShaderProgram(grayVertexShader, lightShader);

    /**
     * 获取文件输入流
     */
    private static InputStream getFileInputStream(String fileUrl) {
        // Returns null rather than throwing when the file is missing; each loader checks for that
        // null and returns early.
        FileHandle fh = getFileHandle(fileUrl);
        return !fh.exists() ? null : fh.read();
    }

    /**
     * Maps mFileType to the matching Gdx.files root; for any type other than Internal, Local or
     * External, it returns null.
     */
    public static FileHandle getFileHandle(String fileUrl) {
        FileHandle fh = null;
        if (mFileType == Files.FileType.Internal) {
            fh = Gdx.files.internal(fileUrl);
        } else if (mFileType == Files.FileType.Local) {
            fh = Gdx.files.local(fileUrl);
        } else if (mFileType == Files.FileType.External) {
            fh = Gdx.files.external(fileUrl);
        }
        return fh;
    }

    /**
     * 关闭XML外部实体解析
     */
    private static void disableExternalEntities(DocumentBuilderFactory factory) {
        String[] features = { "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        // Each feature is set in its own try, so a parser that rejects one still gets the others.
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (Exception e) {
                // 解析器不支持该特性时沿用默认设置
            }
        }
        // Also stops entity references from being expanded inline.
        factory.setExpandEntityReferences(false);
    }

    /**
     * 读取XML文件
     * 
     * @param fileUrl
     * @return
     */
    public static Document loadXmlFile(String fileUrl) {
        InputStream in = null;
        Document doc = null;
        try {
            in = getFileInputStream(fileUrl);
            if (in == null) {
                return doc;
            }
            // A new factory is made for each call, and its entity settings are applied before the
            // builder is created, because the builder takes the factory settings at creation.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(in);
        } catch (Exception e) {
            Fun.handleError(e);
        } finally {
            closeInputStream(in);
        }
        return doc;
    }

    /**
     * 读取XML Byte编码的文件
     * 
     * @param fileUrl
     * 
     */
    public static Document loadXmlByteFile(String fileUrl) {
        InputStream in = null;
        Document doc = null;
        InflaterInputStream gzis = null;
        try {
            in = getFileInputStream(fileUrl);
            if (in == null) {
                return doc;
            }
            // InflaterInputStream with its default Inflater expects zlib-wrapped deflate data, not
            // gzip.
            gzis = new InflaterInputStream(in);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(gzis);
        } catch (Exception e) {
            Fun.handleError(e);
        } finally {
            // Both the raw stream and the inflating wrapper go through closeInputStream, which
            // skips null, so this also works when the wrapper was never created.
            closeInputStream(in);
            closeInputStream(gzis);
        }
        return doc;
    }

    /**
     * 字符串读取成JSON对象
     * 
     * @param str
     */
    public static JsonValue parseJson(String str) {
        // Parses with the one JsonReader shared by every JSON method in this class.
        return _mJsonReader.parse(str);
    }

    /**
     * 读取JSON字符串
     * 
     * @param fileUrl
     * @return
     */
    public static JsonValue loadJsonFile(String fileUrl) {
        InputStream in = null;
        JsonValue val = null;
        try {
            in = getFileInputStream(fileUrl);
            if (in == null) {
                return val;
            }
            val = _mJsonReader.parse(in);
        } catch (Exception e) {
            Fun.handleError(e);
        } finally {
            closeInputStream(in);
        }
        return val;
    }

    /**
     * 读取JSON字节编码字符串文件
     * 
     * @param fileUrl
     */
    public static JsonValue loadJsonByteFile(String fileUrl) {
        InputStream in = null;
        JsonValue val = null;
        InflaterInputStream gzis = null;
        try {
            in = getFileInputStream(fileUrl);
            if (in == null) {
                return val;
            }
            // Applies the same zlib inflation as loadXmlByteFile, then parses the result as JSON.
            gzis = new InflaterInputStream(in);
            val = _mJsonReader.parse(gzis);
        } catch (Exception e) {
            Fun.handleError(e);
        } finally {
            closeInputStream(in);
            closeInputStream(gzis);
        }
        return val;
    }

    /**
     * 读取文本文件
     * 
     * @param fileUrl
     */
    public static String loadTextFile(String fileUrl) {
        InputStream in = null;
        try {
            in = getFileInputStream(fileUrl);
            if (in == null) {
                // A missing file and a read failure both return an empty string, the same as an
                // empty file.
                return "";
            }
            byte[] arr = StreamUtils.copyStreamToByteArray(in);
            // Decodes as UTF-8, the same charset UtilMath.getResCharset uses.
            return new String(arr, "UTF-8");
        } catch (Exception e) {
            Fun.handleError(e);
        } finally {
            closeInputStream(in);
        }
        return "";
    }

    /**
     * 读取二进制文件
     * 
     * @param fileUrl
     */
    public static byte[] loadByteFile(String fileUrl) {
        InputStream in = null;
        byte[] arr = null;
        try {
            in = getFileInputStream(fileUrl);
            if (in == null) {
                return arr;
            }
            // The whole stream is read. A missing file returns null.
            arr = StreamUtils.copyStreamToByteArray(in);
        } catch (Exception e) {
            Fun.handleError(e);
        } finally {
            closeInputStream(in);
        }
        return arr;
    }

    /**
     * 关闭输入流
     */
    private static void closeInputStream(InputStream in) {
        // Accepts null so every finally block can call it even when the file was missing; a failed
        // close goes to Fun.handleError instead of propagating.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Fun.handleError(e);
            }
        }
    }

}
