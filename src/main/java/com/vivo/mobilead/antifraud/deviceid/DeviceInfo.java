package com.vivo.mobilead.antifraud.deviceid;

/**
 * 采集到的各存储位置的设备id与uid
 */
public class DeviceInfo {
    private String primaryId;
    private String fileId;
    private String systemId;
    private String listId;
    private String packageId;
    private String storageId;
    private String anyId;
    private String uid;

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
