/*
 * Uploads a list of chosen files to the payment host one at a time. Each file is encrypted under a
 * fresh AES key, and that key is RSA-encrypted with a public key from the app assets. run()
 * registers the list in the static instanceFiles map and calls uploadNextFile(), which notifies
 * progress, prepares the current file and hands it to sendFileToServer(). The server callback
 * either advances currentFileIndex or counts a retry, then schedules uploadNextFile() again after
 * 3 seconds on a Timer. The loop ends when the index equals the list size, which triggers a
 * completion toast and notification. currentFileIndex, retryCount and selectedFiles are read and
 * changed both from the starting thread and from timer threads.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixnetor.mobey.model.FileUploadModel;
import com.ixnetor.mobey.model.SelectedFile;
import com.finexuscards.yippiepos.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUploadTask implements Runnable {
    /**
     * Every constructor increments this count, and run() stores its file list under whatever value
     * the count has at that moment. For example, starting from 1, constructing one task makes it
     * 2, so that task's list lands under key 2 unless another task is constructed before run().
     */
    public static int instanceCount = 1;
    /**
     * Maps each key to a file list. When the model has no file id, the notification id is the key
     * whose stored list equals this task's list.
     */
    public static final HashMap instanceFiles = new HashMap();

    public final FileUploadModel fileUploadModel;

    public final Logger logger = LoggerFactory.getLogger(FileUploadTask.class);
    /**
     * Position of the file now being uploaded. When it equals selectedFiles.size(), every file has
     * been handled, either uploaded or given up on.
     */
    public int currentFileIndex;
    public ArrayList<SelectedFile> selectedFiles = new ArrayList();
    public final Context context;

    /**
     * Failed attempts on the current file. It is reset to 0 whenever currentFileIndex advances.
     */
    public int retryCount = 0;

    public FileUploadTask(FileUploadModel fileUploadModel, Context context) {
        this.context = context;
        this.fileUploadModel = fileUploadModel;
        this.currentFileIndex = 0;
        ++instanceCount;
    }

    /**
     * Called before every notification. Channels are required from API 26 on, and creating one
     * that already exists with the same id is allowed.
     */
    public final void createUploadNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager;
            if ((notificationManager = (NotificationManager)this.context.getSystemService("notification")) != null) {
                notificationManager.createNotificationChannel(new NotificationChannel("my_channel_id", "File Upload Notification", NotificationManager.IMPORTANCE_LOW));
            }
        }

    }

    /**
     * Returns the path of the encrypted file to send. It returns "" when the file is null, or when
     * it is neither gzip data nor a ".txt" file. A read error leaves fileBytes empty, so the gzip
     * test fails and only the ".txt" branch can apply.
     */
    public final String encryptFileForUpload(SecretKeySpec keySpec, File file) {
        Logger logger = this.logger;
        StringBuilder sb = StringUtils.newBuilder(new File(this.context.getFilesDir(), "logs").getPath(), "/app.");

        sb.append(MobeyUtils.getDateIso());
        String logPathPrefix = sb.toString();

        String result = "";
        if (file == null) {
            return result;
        }
        byte[] fileBytes = new byte[0];

        try {
            fileBytes = MobeyUtils.readFileBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("FileUploadTask", e.toString());
        }
        logger.info("File path:" + file.getPath());

        // gzip magic number 0x1f 0x8b
        boolean zipped = false;
        if (fileBytes.length > 1 && fileBytes[0] == 31 && fileBytes[1] == -117) {
            zipped = true;
        }

        if (zipped) {
            String filePath = file.getPath();
            // For example, "a.txt" becomes "a.encrypted.txt". A path with no ".txt", such as
            // "a.gz", becomes "a.gz.encrypted" instead. replace changes every occurrence, so
            // "x.txt.gz" becomes "x.encrypted.txt.gz".
            String encfilePath = filePath.replace(".txt", ".encrypted.txt");
            if (encfilePath.equals(filePath)) {
                encfilePath = filePath + ".encrypted";
            }

            try {
                CryptoUtils.encryptFile(filePath, encfilePath, keySpec);
            } catch (IOException e) {
                e.printStackTrace();
            }

            result = encfilePath;
        } else if(file.getPath().endsWith(".txt")) {
            // A plain ".txt" file is first gzipped to logs/app.<ISO date>.txt.gz under the app's
            // files directory. That gzip is then encrypted to logs/app.<ISO
            // date>.encrypted.txt.gz.
            String gzPath = StringUtils.concat(logPathPrefix, ".txt.gz");

            try {
                MobeyUtils.gzipFile(file.getPath(), gzPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            String gzFilePath = gzPath.replace(".txt", ".encrypted.txt");

            try {
                CryptoUtils.encryptFile(gzPath, gzFilePath, keySpec);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only the intermediate gzip is deleted here. The encrypted output is kept until
            // uploadNextFile deletes it after sending.
            file = new File(gzPath);
            if (file.exists()) {
                file.delete();
            }

            result = gzFilePath;
        }

        return result;
    }

    /**
     * Wraps one file as a single-entry ZIP in memory, with the entry named after the file. It
     * returns null when the file length is 0 (empty or missing) or on an I/O error.
     */
    public final byte[] zipFile(File file) {
        byte[] zipData = null;
        if (file.length() != 0L) {
            try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                 ZipOutputStream zipStream = new ZipOutputStream(byteStream)) {
                byte[] buffer = new byte[4096];

                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zipStream.putNextEntry(zipEntry);
                    int read;
                    while ((read = fileInputStream.read(buffer)) > 0) {
                        zipStream.write(buffer, 0, read);
                    }
                }

                // closeEntry and finish write the entry trailer and the central directory, so
                // toByteArray must come after them to get a complete archive.
                zipStream.closeEntry();
                zipStream.finish();
                zipData = byteStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                e.toString();
                logger.error("FileUploadTask", e.toString());
            }
        }
        return zipData;
    }

    public final void uploadNextFile() {
        int fileIndex = this.currentFileIndex;
        int fileCount = this.selectedFiles.size();
        HashMap filesByInstance = instanceFiles;
        FileUploadModel uploadModel = this.fileUploadModel;
        Logger logger;
        int notificationId;
        String fileDate;
        // Reached once the index has passed the last file, whether each file was uploaded or
        // skipped after 3 attempts.
        if (fileIndex == fileCount) {
            logger = this.logger;
            logger.info("Uploaded all files");
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.upload_file_successfully, Toast.LENGTH_SHORT).show();
                }
            });
            this.createUploadNotificationChannel();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "my_channel_id");
            builder.setSmallIcon(android.R.drawable.ic_dialog_info);
            String text = this.context.getString(R.string.notification_file_upload);
            builder.setContentTitle(text);
            text = this.context.getString(R.string.upload_file_successfully);
            builder.setContentText(text);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);

            // Without a file id, reuse the id this task's file list was registered under
            if(uploadModel.getFileId() == null) {
                notificationId = 0;
                Iterator iterator = filesByInstance.keySet().iterator();

                while(iterator.hasNext()) {
                    Integer key = (Integer)iterator.next();
                    // If several keys hold an equal list, the last one iterated wins; if none
                    // matches, the id stays 0.
                    if (this.selectedFiles.equals(filesByInstance.get(key))) {
                        notificationId = key;
                    }
                }
            } else {
                notificationId = Integer.valueOf(uploadModel.getFileId());
            }

            NotificationManagerCompat.from(this.context).notify(notificationId, builder.build());
        } else {
            logger = this.logger;
            logger.info("Start uploading file at index: {}", this.currentFileIndex);
            SelectedFile selectedFile = this.selectedFiles.get(this.currentFileIndex);
            fileIndex = this.currentFileIndex;
            ArrayList files = this.selectedFiles;
            this.createUploadNotificationChannel();
            // The count shows files already handled, not the one in progress. For example, the
            // first of three files shows "0/3" with the progress bar at 0 of 3.
            String progressText = fileIndex + "/" + files.size();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "my_channel_id");
            builder.setSmallIcon(android.R.drawable.ic_dialog_info);
            String title = this.context.getString(R.string.notification_file_upload);
            builder.setContentTitle(title);
            builder.setContentText(progressText);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setProgress(files.size(), fileIndex, false);
            notificationId = 0;
            boolean noFileId = uploadModel.getFileId() == null;
            if (noFileId) {
                Iterator iterator = filesByInstance.keySet().iterator();

                while(iterator.hasNext()) {
                    Integer key = (Integer)iterator.next();
                    if (files.equals(filesByInstance.get(key))) {
                        notificationId = key;
                    }
                }
            } else {
                notificationId = Integer.valueOf(uploadModel.getFileId());
            }

            logger.info("Show notification for id: {}", notificationId);
            this.logger.info("Total files in the upload process: {}", fileIndex);

            NotificationManagerCompat.from(this.context).notify(notificationId, builder.build());
            File file = selectedFile.getFile();
            fileDate = selectedFile.getFileDate();

            try {
                // A new AES key is generated for every file and every retry. The same key string
                // is later RSA-encrypted and sent as EncryptKey.
                String aesKey = CryptoUtils.generateAesKey();
                byte[] encodeKey = new byte[0];
                encodeKey = CryptoUtils.decodeBase64(aesKey);
                SecretKeySpec secretKeySpec = new SecretKeySpec(encodeKey, "AES");
                String encFilePath = this.encryptFileForUpload(secretKeySpec, file);
                // An empty path, from a null or unsupported file, sends empty content and an empty
                // checksum. A failed ZIP sends a single space for both.
                boolean isFileEncrypt = encFilePath.isEmpty();
                String encryptedKey = "";
                String checksum;
                String fileContent;
                if (!isFileEncrypt) {
                    // The encrypted file is zipped again before sending. The checksum is the CRC32
                    // of the ZIP bytes as an unsigned decimal string, from 0 to 4294967295.
                    byte[] zipData = this.zipFile(new File(encFilePath));
                    if (zipData != null) {
                        CRC32 crc32 = new CRC32();
                        crc32.update(zipData, 0, zipData.length);
                        checksum = String.valueOf(crc32.getValue());
                        // NO_WRAP, so the content has no line breaks.
                        fileContent = Base64.encodeToString(zipData, Base64.NO_WRAP);
                        logger.info("zipData size: " + zipData.length);
                        logger.info("zipFile.length(): " + fileContent.length());
                        logger.info("mFileChkSum:  " + checksum);
                    } else {
                        checksum = " ";
                        fileContent = checksum;
                    }
                } else {
                    checksum = "";
                    fileContent = checksum;
                }

                // If the asset cannot be opened, open throws and the outer catch swallows it. No
                // request is then sent, so no callback schedules the next file.
                InputStream keyStream = this.context.getAssets().open("mqpos_app_publickey.pem");

                RSAPublicKey publicKey = null;
                if(keyStream != null) {
                    PublicKey parsedKey = null;
                    try {
                        byte[] buffer = new byte[keyStream.available()];
                        keyStream.read(buffer);
                        keyStream.close();

                        String postKey = new String(buffer);
                        // Newlines and PEM armour lines are stripped, leaving only the Base64
                        // body. That body is decoded and parsed as an X.509-encoded RSA public
                        // key.
                        postKey = postKey.replace("\n", "");
                        postKey = postKey.replace("-----BEGIN CERTIFICATE-----", "");
                        postKey = postKey.replace("-----END CERTIFICATE-----", "");
                        postKey = postKey.replace("-----BEGIN PUBLIC KEY-----", "");
                        postKey = postKey.replace("-----END PUBLIC KEY-----", "");
                        postKey = postKey.replace("-----BEGIN RSA PUBLIC KEY-----", "");
                        postKey = postKey.replace("-----END RSA PUBLIC KEY-----", "");
                        postKey = postKey.trim();

                        try {
                            buffer = CryptoUtils.decodeBase64(postKey);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ex.toString();
                        }

                        // addProvider returns -1 without adding anything when a provider of the
                        // same name is already installed, so repeated calls do not stack.
                        Security.addProvider(new BouncyCastleProvider());

                        X509EncodedKeySpec x509KS = new X509EncodedKeySpec(buffer);
                        KeyFactory kf = KeyFactory.getInstance("RSA");
                        parsedKey = kf.generatePublic(x509KS);
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.toString();
                    }

                    // Any parse failure, or a key that is not RSA, leaves publicKey null.
                    if (parsedKey instanceof RSAPublicKey) {
                        publicKey = (RSAPublicKey)parsedKey;
                    }
                }

                // The RSA step encrypts the key's Base64 text as UTF-8 bytes, not the raw AES key
                // bytes.
                byte[] keyBytes = aesKey.getBytes(StandardCharsets.UTF_8);

                try {
                    // A null publicKey throws here, leaving
                    // encryptedKey as "", and the upload is still sent.
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    encryptedKey = Base64.encodeToString(cipher.doFinal(keyBytes), Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fileContent already holds the data in memory, so the encrypted file can be
                // deleted while the asynchronous request is still running.
                this.sendFileToServer(fileContent, checksum, encryptedKey, fileDate);
                File encryptedFile = new File(encFilePath);
                if (encryptedFile.exists()) {
                    encryptedFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On error, the same file is retried until 3 attempts, then skipped. On success, only RespCd
     * "00" advances. Any other code counts as a failed attempt, as an error does.
     */
    public final void sendFileToServer(String fileContent, String checksum, String encryptedKey, String fileDate) {
        this.logger.info("Start upload file to server");

        HashMap params = new HashMap();
        String token = EncryptedPreferences.getDeviceToken();
        String apiKey = SessionStore.INSTANCE.getMid();
        String email = (String) SessionStore.INSTANCE.get("MOBEY_USER_ID");
        params.put("Email", email);
        params.put("Token", token);
        params.put("PurposeTyp", "UL");
        params.put("FileContent", fileContent);
        params.put("FileChks", checksum);
        params.put("FileDt", fileDate);
        params.put("EncryptKey", encryptedKey);
        params.put("MID", apiKey);
        params.put("FileID", this.fileUploadModel.getFileId());

        logger.info("Email: " + email);
        logger.info("Token: ****");
        logger.info("PurposeTyp: UL");
        logger.info("FileChks: " + checksum);
        logger.info("FileDt: " + fileDate);
        logger.info("EncryptKey: " + encryptedKey);
        logger.info("MID: " + apiKey);
        logger.info("FileID: " + this.fileUploadModel.getFileId());

        MerchantSession merchantSession = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");
        ApiResultHolder request;
        // When the session has expired and has listeners, a prepared expired result replaces the
        // network call. The code subscribes to the same callbacks in either case.
        if (merchantSession.isSessionExpired() && merchantSession.listeners != null) {
            request = RequestHelpers.expiredResult(merchantSession);
        } else {
            PaymentHostClient client = merchantSession.client;
            StringBuilder urlBuilder = new StringBuilder();
            String baseUrlString = client.baseUrl;
            RequestType requestType = RequestType.UPLOAD_FILE;
            // The target URL is the client's base URL with "uploadFile" appended.
            request = client.postRequestDefault(requestType, MiscUtils.appendTwoStrings(urlBuilder, baseUrlString, "uploadFile"), params, FieldSpecs.midEmailSpec);
        }

        request.subscribe(new SingleCallback() {
            @Override
            public void onError(Throwable error) {
                FileUploadTask task = FileUploadTask.this;
                task.logger.error("[{}] UploadFileRemotely Failed. Current attempt: {}. Exception: " + error.getMessage(), "FileUploadTask", task.retryCount);
                // For example, the first failure sets retryCount to 1 and the same file is tried
                // again. The third failure sets it to 3, so the index advances and the count
                // resets to 0.
                int attempt = task.retryCount + 1;
                task.retryCount = attempt;
                int maxAttempts = 3;
                Logger callbackLogger = task.logger;
                if (attempt >= maxAttempts) {
                    callbackLogger.info("[{}] CurrentAttempt is: {}. Stop retrying", "FileUploadTask", attempt);
                    ++task.currentFileIndex;
                    task.retryCount = 0;
                } else {
                    callbackLogger.info("[{}] CurrentAttempt is: {}. Retry uploading", "FileUploadTask", attempt);
                }

                try {
                    callbackLogger.info("Wait for 3s");
                    Timer timer = new Timer();

                    // Each retry gets a new Timer, and the task cancels it after running so the
                    // timer's thread ends.
                    TimerTask retryTask = new TimerTask() {
                        @Override
                        public void run() {
                            FileUploadTask outerTask = FileUploadTask.this;
                            int tempInstanceCount = FileUploadTask.instanceCount;

                            outerTask.uploadNextFile();
                            timer.cancel();
                        }
                    };

                    timer.schedule(retryTask, 3000L);

                } catch (Exception e) {
                    callbackLogger.error("[{}] Exception: {}", "FileUploadTask", e.getMessage());
                }

            }

            @Override
            public void onSuccess(Object resp) {
                JSONObject response = (JSONObject)resp;
                String fileRespCode = response.optString("RespCd");

                Logger callbackLogger = FileUploadTask.this.logger;
                callbackLogger.info("Upload file response code: {}", fileRespCode);
                if ("00".equalsIgnoreCase(fileRespCode)) {
                    FileUploadTask task = FileUploadTask.this;
                    ++task.currentFileIndex;
                    task.retryCount = 0;
                } else if (++FileUploadTask.this.retryCount >= 3) {
                    ++FileUploadTask.this.currentFileIndex;
                    FileUploadTask.this.retryCount = 0;
                }

                try {
                    Timer timer = new Timer();
                    callbackLogger.info("Wait for 3s");
                    // The next call runs on the Timer's thread 3 seconds later, whether or not the
                    // index advanced.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            FileUploadTask.this.uploadNextFile();
                            timer.cancel();
                        }
                    }, 3000L);
                } catch (Exception e) {
                    callbackLogger.error("[{}] Exception: {}", "FileUploadTask", e.getMessage());
                }

            }
        });
    }

    @Override
    public final void run() {
        Logger logger = this.logger;
        logger.info("Upload File to server-START");
        FileUploadModel uploadModel = this.fileUploadModel;
        // An empty list logs a warning and returns without registering the list or showing any
        // notification.
        if (uploadModel.getSelectedFiles().isEmpty()) {
            this.logger.warn("fileUploadModel.getSelectedFiles() is empty. Do nothing");
        } else {
            this.selectedFiles = uploadModel.getSelectedFiles();
            // The list is registered before the first upload so that the notification id lookup in
            // uploadNextFile can find it.
            instanceFiles.put(instanceCount, this.selectedFiles);
            logger.info("Total file: {}", this.selectedFiles.size());
            this.uploadNextFile();
        }
    }
}
