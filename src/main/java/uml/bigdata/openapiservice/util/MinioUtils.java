/*
 * Decodes a base64 image and uploads it as rowKey.jpg to the configured MinIO bucket, creating the
 * bucket first if it is missing, then returns a presigned GET link. The client and bucket are
 * built once from the minio.* properties and reused for every call.
 */
package uml.bigdata.openapiservice.util;

import io.minio.BucketExistsArgs;
import io.minio.GetPresignedObjectUrlArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.http.Method;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MinioUtils {
    final MinioClient minioClient;
    final String bucket;

    public MinioUtils(@Value("${minio.endpoint}") String endpoint, @Value("${minio.accessKey}") String accessKey,
                      @Value("${minio.secretKey}") String secretKey, @Value("${minio.bucket}") String bucket) {
        this.minioClient = MinioClient.builder().endpoint(endpoint).credentials(accessKey, secretKey).build();
        this.bucket = bucket;
    }

    public String transformImgUrl(String rowKey, String base64) {
        // The MIME decoder skips line breaks and other characters outside the base64 alphabet
        // instead of failing on them.
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        // The same row key gives the same object, so a second upload replaces the first.
        String object = rowKey + ".jpg";
        try {
            if (!minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucket).build())) {
                minioClient.makeBucket(MakeBucketArgs.builder().bucket(bucket).build());
            }
            // The byte length is known, so -1 lets the client pick the part size.
            minioClient.putObject(PutObjectArgs.builder().bucket(bucket).object(object)
                    .stream(new ByteArrayInputStream(bytes), bytes.length, -1).contentType("image/jpeg").build());
            return minioClient.getPresignedObjectUrl(GetPresignedObjectUrlArgs.builder()
                    .method(Method.GET).bucket(bucket).object(object).build());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
