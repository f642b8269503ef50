package app.detection;

/** One typed payload (a collected sample) that UploadBufferBuilder packs into an upload. */
public interface DetectionEntry {
    int getType();

    byte[] getPayload();
}
