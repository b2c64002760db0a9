package unnamed;

import android.content.Context;

import com.ixnetor.mobey.activity.MobeyApplication;

import java.io.File;

import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

/**
 * First step of the application start: keeps the application context for the classes that read
 * MobeyApplication.appContext, and sends the log to logcat and to files/logs/app.txt, kept as
 * app.yyyy-MM-dd.txt.gz when the day is over. Report problem, the log upload and the
 * push-requested log upload read those files.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        MobeyApplication.appContext = context;

        if (!(LoggerFactory.getILoggerFactory() instanceof LoggerContext)) {
            // Another SLF4J binding is in use (for example in a host-side test run).
            return;
        }
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        loggerContext.reset();

        PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
        logcatEncoder.setContext(loggerContext);
        logcatEncoder.setPattern("[%thread] %msg%n");
        logcatEncoder.start();
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        logcatAppender.setEncoder(logcatEncoder);
        logcatAppender.start();

        RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<>();
        fileAppender.setContext(loggerContext);
        fileAppender.setFile(new File(context.getFilesDir(), "logs").getPath() + "/app.txt");
        TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<>();
        rollingPolicy.setContext(loggerContext);
        rollingPolicy.setParent(fileAppender);
        rollingPolicy.setFileNamePattern(new File(context.getFilesDir(), "logs").getPath() + "/app.%d{yyyy-MM-dd}.txt.gz");
        rollingPolicy.start();
        fileAppender.setRollingPolicy(rollingPolicy);
        PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
        fileEncoder.setContext(loggerContext);
        fileEncoder.setPattern("%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        fileEncoder.start();
        fileAppender.setEncoder(fileEncoder);
        fileAppender.start();

        ch.qos.logback.classic.Logger root = loggerContext.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
        root.setLevel(Level.DEBUG);
        root.addAppender(logcatAppender);
        root.addAppender(fileAppender);
    }
}
