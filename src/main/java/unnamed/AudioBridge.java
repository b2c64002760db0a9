/*
 * Drives an A01Kernel audio modem behind the BaseSerialPort interface. A player thread plays the
 * PCM the kernel produces through an AudioTrack, and a recorder thread feeds microphone PCM into
 * the kernel decoder. openPort picks per-device tuning from AudioConfig, pushes thresholds to the
 * kernel and starts both workers, and closePort stops and joins them. writeBytes configures the
 * kernel once while needConfig is set, then sends and polls until status 3. readRawPacket runs
 * only after such a write and polls until a complete frame starting with 'M' has arrived.
 */
package unnamed;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.BassBoost;

import com.gardazo.xpos.A01Kernel;

import java.util.Hashtable;

/**
 * 基于A01Kernel音频模块的适配器
 */
public final class AudioBridge extends BaseSerialPort {
    /**
     * Set once by the constructor and used by callers and both worker threads.
     */
    public A01Kernel kernel = null;

    /**
     * Set by openPort; cleared by closePort or by a worker that hits an exception. isConnected
     * reports it.
     */
    public boolean opened = false;

    public Thread playThread = null; // 播放线程
    public Thread recordThread = null; // 录音线程
    /**
     * Checked by the recorder loop before each read; closePort sets it before joining the thread.
     */
    public boolean recordStop = false; // 录音停止
    public boolean playStop = false; // 播放停止

    public AudioTrack audioTrack;
    public AudioRecord audioRecord;
    public int recBufSize; // 录音最小buffer大小
    public int playBufSize; // 播放最小buffer大小

    /**
     * True only after the last configure or write saw the status it waits for; readRawPacket
     * refuses to read while it is false.
     */
    public boolean configOk = false;
    /** Whether the player attaches its bass-boost effect; open() takes AudioConfig.audioControl. */
    public boolean audioControl = true;

    public boolean needConfig = false; // 是否执行配置

    /**
     * Multiplier on the AudioTrack minimum buffer size; openPort sets it to 2 by default and to 1
     * for some devices.
     */
    public int playBufFactor = 2;
    /**
     * Created by startPlayer only when audioControl is true; released by closePort.
     */
    public BassBoost bassBoost = null;
    /**
     * Empty until openPort copies in the chosen AudioConfig.paramSets row; configure sends it to
     * the kernel.
     */
    public byte[] configParas = new byte[0];

    public AudioBridge() {
        kernel = A01Kernel.a();

        // Makes the first writeBytes run configure before sending anything.
        needConfig = true;
    }

    /**
     * 置位后, 正在进行的配置/写入流程立即退出
     */
    public boolean quit = false;

    @Override
    public boolean isConnected() {
        return opened;
    }

    @Override
    public boolean openPort() {
        // Defaults for devices that no branch below matches: parameter row 0, buffer factor 2,
        // thresholds 200 and 50.
        int index = 0;
        int PLAY_BUF_SIZE_COO = 2;
        int positive = 200;
        int negative = 50;
        // If brand or model is null, the first call on it throws and the catch keeps the defaults.
        try {
            String brand = AudioConfig.deviceBrand;
            boolean isAlps = brand.toLowerCase().equals("alps");
            String deviceModel = AudioConfig.deviceModel;
            // For example, an alps QDB_E11 selects paramSets[1] with thresholds 1600 and 20.
            if (isAlps && deviceModel.toUpperCase().equals("QDB_E11")) {
                index = 1;
                positive = 1600;
                negative = 20;
            } else if (brand.toLowerCase().equals("samsung") && deviceModel.equals("SM-N9109W")) {
                index = 0;
                positive = 500;
                negative = 8;
            } else if (brand.toLowerCase().equals("htc") && deviceModel.startsWith("HTC 802t")) {
                index = 0;
                negative = 20;
            } else if (brand.toLowerCase().equals("huawei") && deviceModel.startsWith("HUAWEI P7")) {
                index = 0;
                negative = 20;
            } else if (brand.toLowerCase().equals("huawei") && deviceModel.startsWith("PE-TL")) {
                index = 0;
                negative = 20;
            } else if (brand.toUpperCase().equals("UOOGOU") && deviceModel.toUpperCase().equals("UOOGOU")) {
                index = 0;
                PLAY_BUF_SIZE_COO = 1;
                positive = 200;
                negative = 8;
            } else if (brand.equals("Honor") && deviceModel.equals("Che1-CL20")
                    || brand.equals("Huawei") && deviceModel.equals("C8817D")
                    || brand.equals("samsung") && deviceModel.equals("SM-G5308W")
                    || brand.equals("samsung") && deviceModel.startsWith("SM-A5")
                    || brand.equals("Xiaomi") && deviceModel.startsWith("201")) {
                index = 3;
            } else if (brand.equals("docomo") && deviceModel.startsWith("SO-03F")) {
                DebugLog.logDebug("sony*****");
                AudioConfig.audioControl = false;
                index = 3;
                PLAY_BUF_SIZE_COO = 1;
                positive = 200;
            } else if (brand.equals("samsung") && deviceModel.toUpperCase().equals("SM-N9008")) {
                PLAY_BUF_SIZE_COO = 1;
                positive = 500;
                negative = 8;
            }

        } catch (Exception e) {
        }
        // Runs after the device match and before paramSets and audioControl are read below.
        if(AudioConfig.pendingInfo != null && !AudioConfig.pendingInfo.equals("")){
            AudioConfig.reset();
        }

        // The index picks a row, so paramSets needs at least four rows for the index 3 branches.
        byte[] paras = AudioConfig.paramSets[index];
        // Values go into the table and are read straight back. The key "negatvie" has the same
        // spelling in put and get, so the lookup finds it.
        Hashtable table = new Hashtable();
        table.put("audio_decode_config_index", index);
        table.put("PLAY_BUF_SIZE_COO", PLAY_BUF_SIZE_COO);
        table.put("positive", positive);
        table.put("negatvie", negative);
        table.put("audioControl", AudioConfig.audioControl);
        table.put("paras", paras);
        //参数设置
        playBufFactor = (Integer) table.get("PLAY_BUF_SIZE_COO");
        index = (Integer) table.get("audio_decode_config_index");
        positive = (Integer) table.get("positive");
        negative = (Integer) table.get("negatvie");
        audioControl = (Boolean) table.get("audioControl");
        configParas = (byte[]) table.get("paras");

        DebugLog.logTrace("PLAY_BUF_SIZE_COO="+playBufFactor+", positive="+positive+", negatvie="+negative+", audioControl="+audioControl);
        DebugLog.logTrace("paras["+index+"]: " + HexUtils.bytesToHex(configParas));

        // Sent on every call, including when the bridge is already open.
        kernel.java_set_jump_threshold_positive(positive, negative);

        // A second openPort re-tunes the kernel but does not re-run init or restart the workers.
        if (opened) {
            return true;
        }
        kernel.java_mobile_init();
        opened = true;
        configOk = false;
        // Forces the next writeBytes to reconfigure the freshly initialised kernel.
        needConfig = true; // 配置音频参数
        DebugLog.logInfo("VposAudio: open");

        try {
            // The player starts first. If startRecorder throws, the player thread is already
            // running and closePort below joins it.
            startPlayer();
            startRecorder();

            return true;
        } catch (Exception e) {
            DebugLog.logInfo("VposAudio: open Exception");
            // A failed open stops whichever worker did start and leaves the bridge closed.
            closePort();
        }

        return false;
    }

    @Override
    public void closePort() {
        DebugLog.logInfo("VposAudio: close");
        // Makes a configure or writeBytes loop on another thread exit at its next poll.
        quit = true;
        setNeedQuit(true);

        // 录音 关闭
        recordStop = true;

        // recordStop is already set, so the worker leaves its loop after the current read, stops
        // and releases the recorder, and join waits for that. If join throws, the field keeps the
        // old thread.
        if (recordThread != null) {
            try {
                recordThread.interrupt();
                recordThread.join();
                recordThread = null;
            } catch (Exception e) {
            }
        }

        // Only the reference is dropped; the worker thread owns and releases the AudioRecord.
        audioRecord = null;

        // 放音 关闭
        playStop = true;

        // The player loop re-checks playStop after each pass, and its 100 ms sleep swallows the
        // interrupt; join waits until the track has been released.
        if (playThread != null) {
            try {
                playThread.interrupt();
                playThread.join();
                playThread = null;
            } catch (Exception e) {
            }
        }

        if (bassBoost != null)
            bassBoost.release();

        audioTrack = null;

        // Set only after both joins, so isConnected stays true while workers are still shutting
        // down.
        opened = false;
    }

    /**
     * 类外使用, 内部工作线程状态会时刻关注quit
     *
     * @return 配置成功与否
     */
    public boolean configure() {
        // Sends configParas and polls about every 100 ms for kernel status 4. It gives up after
        // three rounds of 11 polls each, resending the parameters between rounds, so roughly 3.3 s
        // at most.
        DebugLog.logInfo("VposAudio: config>>>>>>>>>>>>>>>>>>>s");
        configOk = false;
        // quit is cleared on entry, so a closePort made before this call does not stop it.
        quit = false;
        A01Kernel kernel = this.kernel;
        try {
            kernel.java_mobile_init();
            kernel.java_mobile_para_cfg(configParas);

            int tryCount = 3;
            int pollCount = 0; // 本轮已查询次数
            while (tryCount != 0) {
                if (quit)
                    break;

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }
                // The returned string is discarded; the status is read right after it.
                kernel.java_mobile_get_string();
                int status = kernel.java_mobile_pull_status();
                if (status == 4) {
                    DebugLog.logInfo("VposAudio: config state = "+status);
                    configOk = true;
                    return true;
                }
                // pollCount is compared before it is incremented, so a round ends on its 11th
                // poll: tryCount goes 3 to 2 (resend), 2 to 1 (resend), then 1 to 0 and the loop
                // ends.
                if (pollCount++ == 10) {
                    DebugLog.logInfo("VposAudio: config error time out");
                    if (--tryCount != 0) {
                        // if continue to send
                        DebugLog.logInfo("VposAudio: config java_mobile_continue_send_data ");
                        kernel.java_mobile_para_cfg(configParas);
                    }
                    pollCount = 0;
                }
            }
            // Reached after all three rounds; an exception skips this line, but configOk is still
            // false then.
            configOk = false;
        } catch (Exception e) {
        }

        return configOk;
    }

    /**
     * 改变状态机
     */
    @Override
    public void writeBytes(byte[] buff) {
        // A failed configure returns without sending and leaves needConfig set, so the next write
        // tries again.
        A01Kernel kernel = this.kernel;
        DebugLog.logTrace("Write: " + HexUtils.bytesToHex(buff));
        DebugLog.logInfo("VposAudio: write>>>>>>>>>>>>>>>>");
        try {
            if (needConfig) {
                if (configure()) {
                    needConfig = false;
                } else {
                    configOk = false;
                    return;
                }
            }
            // Reset even after a successful configure, so readRawPacket proceeds only once this
            // send is answered with status 3.
            configOk = false;
            quit = false;
            kernel.java_mobile_init();
            kernel.java_mobile_send_data(buff);
            // Six rounds of 11 polls at 100 ms give about 6.6 s. The rounds after the first ask
            // the kernel to continue sending rather than passing buff again.
            int tryCount = 6; // 最多发送6轮
            int pollCount = 0; // 本轮已查询次数
            while (tryCount != 0) {
                if (quit)
                    return;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                }

                kernel.java_mobile_get_string();
                int status = kernel.java_mobile_pull_status();
                if (status == 3) {
                    DebugLog.logTrace("VposAudio: write state = "+status);
                    configOk = true;
                    return;
                }
                if (pollCount++ == 10) {
                    DebugLog.logTrace("VposAudio: write error time out");
                    if (--tryCount != 0) {
                        // if no fit state, continue to send
                        DebugLog.logTrace("VposAudio: write java_mobile_continue_send_data ");
                        kernel.java_mobile_continue_send_data();
                    }
                    pollCount = 0;
                }
            }
        } catch (Exception e) {
            DebugLog.logInfo("VposAudio: write Exception");
        }
        // Reached when all rounds run out or an exception is caught.
        configOk = false;
    }

    @Override
    public byte[] readRawPacket() {
        A01Kernel kernel = this.kernel;
        try {
            if (!configOk) {
                DebugLog.logInfo("VposAudio: write error");
                return new byte[0];
            }
            // A chunk that would run past 2048 bytes makes arraycopy throw, which the outer catch
            // turns into an empty result.
            byte[] bReceiveBuffer = new byte[2048]; // 收集数据
            byte[] bLenBuffer = new byte[3]; // 只收长度
            int len = 0;
            int readLenth = 0;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            DebugLog.logInfo("VposAudio: read >>>>"+needQuit);
            kernel.java_mobile_init_receive();
            // Loops until a whole frame has arrived or needQuit is set; there is no time
            // limit.
            while (true) {
                if (needQuit) {
                    DebugLog.logInfo("VposAudio: read is need Quit");
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                // Non-empty chunks are appended; an empty or null chunk asks the kernel to
                // continue receiving.
                byte[] status = kernel.java_mobile_get_string();
                if (status != null && status.length > 0) {
                    System.arraycopy(status, 0, bReceiveBuffer, readLenth, status.length);
                    readLenth = readLenth + status.length;
                } else {
                    // 继续接收
                    kernel.java_mobile_conntinue_receive();
                }
                // A frame is 'M', a two-byte big-endian length, then the body. For example 'M',
                // 0x01, 0x2C gives lowByte 44, len1 300 and len 304. If the first byte is not 'M',
                // len stays 0 and only needQuit ends the loop.
                if (readLenth > 3 && bReceiveBuffer[0] == 'M') {
                    DebugLog.logInfo("backlen = " + readLenth);
                    System.arraycopy(bReceiveBuffer, 0, bLenBuffer, 0, bLenBuffer.length);
                    int lowByte = bLenBuffer[2] < 0 ? 256 + bLenBuffer[2] : bLenBuffer[2];
                    int len1 = bLenBuffer[1] * 256 + lowByte;
                    DebugLog.logInfo("len = " + len1);
                    len = len1 + 1 + 3;// 1:M;3:lenght;

                }
                // Only the first len bytes are returned; anything received past the frame is
                // dropped.
                if (len != 0 && readLenth >= len) {
                    byte[] readBuffer = new byte[len];
                    System.arraycopy(bReceiveBuffer, 0, readBuffer, 0, len);
                    return readBuffer;
                }
            }
        } catch (Exception ep) {
            DebugLog.logInfo("VposAudio: read Exception");
        }
        return new byte[0];
    }

    @Override
    public void connect(String statusListener) {
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    public static AudioBridge instance;

    /**
     * Player worker: plays each non-empty PCM block the kernel hands out, starting the track for
     * the block and stopping it 100 ms after the write returns.
     */
    public final class AudioPlayer implements Runnable {
        public AudioTrack track;

        public AudioPlayer(AudioTrack track) {
            this.track = track;
        }

        @Override
        public void run() {
            try {
                byte[] pcmBytes;
                while (!playStop) {
                    // When the kernel returns nothing, the loop asks again at once with no pause.
                    pcmBytes = kernel.java_mobile_pull_audio_data();
                    if (pcmBytes != null && pcmBytes.length > 0) {
                        DebugLog.logTrace("play audio len = " + pcmBytes.length);
                        track.play();
                        // A short write is only logged; the block is not retried.
                        int len = track.write(pcmBytes, 0, pcmBytes.length);
                        if (len != pcmBytes.length) {
                            DebugLog.logTrace("[VposAudio] audio play error: " + len);
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e1) {
                        }
                        track.stop();
                    }
                }
                track.release();
                DebugLog.logInfo("VposAudio: PlayAudioThread worker stopped");

            } catch (Exception e) {
                DebugLog.logInfo("VposAudio: PlayAudioThread Exception");
                // A failure in this worker marks the bridge closed and makes pending configure,
                // write and read loops stop.
                quit = true;
                setNeedQuit(true);
                opened = false;
            }

            track = null;
        }
    }

    /**
     * Recorder worker: reads microphone PCM until recordStop is set and passes each chunk to the
     * kernel decoder.
     */
    public final class AudioRecorder implements Runnable {
        public AudioRecord recorder;
        public final int bufferSize;

        public AudioRecorder(AudioRecord recorder, int bufferSize) {
            this.recorder = recorder;
            this.bufferSize = bufferSize;
            // Process.setThreadPriority sets the priority of the calling thread, which here is the
            // thread that calls startRecorder, not the worker.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        }

        @Override
        public void run() {
            try {
                recorder.startRecording();
                while (!recordStop) {
                    // 音频采集流写入
                    byte[] buff = new byte[bufferSize];
                    int len = recorder.read(buff, 0, buff.length);
                    if (len > 0) {
                        // Copies exactly the bytes read, so the decoder never sees the unused end
                        // of the buffer.
                        byte[] data = new byte[len];
                        System.arraycopy(buff, 0, data, 0, len);
                        kernel.java_mobile_decode_audio(data);
                    }
                }
                recorder.stop();
                recorder.release();
                DebugLog.logInfo("VposAudio: RecorderThread worker stopped");
            } catch (Exception e) {
                DebugLog.logInfo("VposAudio: RecorderThread Exception");
                quit = true;
                setNeedQuit(true);
                opened = false;
            }
            recorder = null;
        }
    }

    public void startPlayer() {
        /* 初始化AudioTrack */
        playBufSize = AudioTrack.getMinBufferSize(44100, 2, 2);
        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC, // 播放音乐
                44100, // 采样率
                2, // 默认单声道
                2, // 编码方式
                playBufSize * playBufFactor, // 缓冲区大小
                AudioTrack.MODE_STREAM); // 传输的模式

        if (audioControl) {
            DebugLog.logInfo("----------------audio control is working now!----------------");
            // Attached to the track's audio session with priority 0 and strength 0.
            bassBoost = new BassBoost(0, audioTrack.getAudioSessionId());
            bassBoost.setStrength((short) 0);
            bassBoost.setEnabled(true);
        }

        // Cleared before the worker starts, so a closePort that comes before the worker runs still
        // stops it.
        playStop = false;
        playThread = new Thread(new AudioPlayer(audioTrack));
        playThread.start();
    }

    public void startRecorder() {
        /* 初始化AudioRecorder */
        recBufSize = AudioRecord.getMinBufferSize(44100, 2, 2);
        DebugLog.logInfo("startRecorder recBufSize="+recBufSize);

        // Raises a small reported minimum to 4096 bytes; larger values are kept.
        if (recBufSize < 4096) {
            recBufSize = 4096;
        }

        audioRecord = new AudioRecord(
                AudioSource.MIC, // 音源
                44100, // 采样率
                2, // 录音通道
                2, // 编码方式
                recBufSize); // 缓冲大小,此处为手动指定大小

        // Cleared before the worker starts, as in startPlayer.
        recordStop = false;
        recordThread = new Thread(new AudioRecorder(audioRecord, recBufSize * 10));
        recordThread.start();
    }
}
