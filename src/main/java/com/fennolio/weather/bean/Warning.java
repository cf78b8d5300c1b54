package com.fennolio.weather.bean;

public class Warning {

    private String endTime;
    private String id;
    private String level;
    private String pubTime;
    private String related;
    private String status;
    private String text;
    private String title;
    private String type;
    private String typeName;

    public Warning() {
    }

    public Warning(String endTime, String id, String level, String pubTime, String related, String status, String text, String title, String type, String typeName) {
        this.endTime = endTime;
        this.id = id;
        this.level = level;
        this.pubTime = pubTime;
        this.related = related;
        this.status = status;
        this.text = text;
        this.title = title;
        this.type = type;
        this.typeName = typeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getRelated() {
        return related;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
