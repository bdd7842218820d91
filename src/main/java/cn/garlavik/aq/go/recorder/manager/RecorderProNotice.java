/*
 * Cloud notice record with a version, a type code, and content and schema strings, each with a
 * default and an English variant. The four TYPE_ constants 0 to 3 name the kinds of notice. The
 * type starts at 0, TYPE_H5, because int fields default to zero, while the version starts at 1.
 */
package cn.garlavik.aq.go.recorder.manager;

import cn.bmob.v3.BmobObject;

public final class RecorderProNotice extends BmobObject {

    private final static long serialVersionUID = 42L;

    public static final Companion Companion = new Companion();

    public final static int TYPE_H5 = 0;

    public final static int TYPE_TEXT = 1;

    public final static int TYPE_QQ_GROUP = 2;

    public final static int TYPE_WECHAT_MINI_PROGRAM = 3;

    /**
     * Starts at 1 rather than 0; the setter accepts any value, with no range check.
     */
    private int version = 1;

    private int type;

    private String content;

    private String schema;

    private String contentEn;

    private String schemaEn;

    public String getContent() {
        return content;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getSchema() {
        return schema;
    }

    public String getSchemaEn() {
        return schemaEn;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setSchemaEn(String schemaEn) {
        this.schemaEn = schemaEn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static final class Companion {
    }
}
