/*
 * Lists the log files of the last seven days grouped by date and lets the user pick dates to
 * upload. onCreate fixes logDir under the app's files directory; onCreateView then calls
 * collectFilesByDate to fill filesByDate, turns each non-empty date into a DataModel row for
 * LogDateAdapter, newest first, and wires the select-all box and submit button. On submit the
 * adapter's selectedModels are mapped back through filesByDate to SelectedFile entries, summarised
 * in a confirm dialog whose OK button hands the fragment to UploadConfirmClickListener.
 */
package com.ixnetor.mobey.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.model.DataModel;
import com.ixnetor.mobey.model.SelectedFile;
import com.finexuscards.yippiepos.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DeviceStatusFragment;
import unnamed.CancelButtonDismissListener;
import unnamed.LogDateAdapter;
import unnamed.MobeyUtils;

public class FragmentSettingUploadFile extends DeviceStatusFragment {

    @BindView(R.id.select_all_date) CheckBox selectAllDate;
    @BindView(R.id.btnSettingUploadFile) Button btnSubmit;
    @BindView(R.id.tv_selectedFiles) TextView tvSelectedFiles;
    public final Logger logger = LoggerFactory.getLogger(FragmentSettingUploadFile.class);

    public LogDateAdapter adapter;
    public ArrayList<SelectedFile> selectedFiles;

    /**
     * Maps each yyyy-MM-dd date string of the last seven days to the paths collected for it;
     * rebuilt on every onCreateView and read again on submit to turn selected rows back into
     * files.
     */
    public HashMap<String, List<String>> filesByDate;
    public String logDir = "";

    public static ExecutorService executor;

    public RecyclerView recyclerView;
    public ArrayList<DataModel> dateModels;

    /**
     * Fills filesByDate with one entry per day from six days ago (offset -6) to today (offset 0),
     * putting a key even when its list is empty. File.listFiles returns null when logDir is not an
     * existing directory, so the folder must exist. An IOException from MobeyUtils.readFileBytes
     * leaves the method and keeps only the days already finished in the map.
     */
    public final void collectFilesByDate() throws IOException {
        for (int i = -6; i <= 0; i++) {
            File[] files = new File(logDir).listFiles();
            List<String> filePaths = new ArrayList<>();
            Calendar targetCal = Calendar.getInstance();
            targetCal.add(Calendar.DATE, i);
            int year = targetCal.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so the +1 and the %02d padding turn month index 2
            // into "03"; the zero-padded yyyy-MM-dd shape also lets these keys sort by date as
            // plain strings later.
            int month = targetCal.get(Calendar.MONTH) + 1;
            int day = targetCal.get(Calendar.DAY_OF_MONTH);
            String targetDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);

            for (File file : files) {
                // Size check is made on the zipped content of the file
                byte[] zipped = null;
                // Zero-length files are never compressed, so zipped stays null and neither check
                // below accepts them; a failed compression is printed and treated the same way.
                if (file != null && file.length() != 0L) {
                    try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                         ZipOutputStream zipStream = new ZipOutputStream(byteStream)) {
                        byte[] buffer = new byte[4096];
                        try (FileInputStream input = new FileInputStream(file)) {
                            zipStream.putNextEntry(new ZipEntry(file.getName()));
                            int read;
                            while ((read = input.read(buffer)) > 0) {
                                zipStream.write(buffer, 0, read);
                            }
                        }
                        zipStream.closeEntry();
                        // Taken before the zip stream closes, so the central directory is not
                        // counted in the measured size.
                        zipped = byteStream.toByteArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Names ending in txt are accepted only on the today pass (i == 0), whatever date
                // they carry, and only if they compress to at most 524,288 bytes (512 × 1024).
                if (file.getName().endsWith("txt") && i == 0 && zipped != null && zipped.length <= 512 * 1024) {
                    filePaths.add(file.getPath());
                }
                // Other files need the target date in their name, the same size limit and a pass
                // from MobeyUtils.isGzipFile; short-circuiting means the file is read in full only
                // after the cheaper checks pass.
                if (file.getName().contains(targetDate) && zipped != null && zipped.length <= 512 * 1024
                        && MobeyUtils.isGzipFile(MobeyUtils.readFileBytes(file), file)) {
                    filePaths.add(file.getPath());
                }
            }
            filesByDate.put(targetDate, filePaths);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so collectFilesByDate sees
        // this folder rather than the empty default.
        logDir = new File(getContext().getFilesDir(), "logs").getPath();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_report_upload_file, container, false);
        ButterKnife.bind(this, view);

        // Recreated on each view creation, so returning to this fragment rescans the folder
        // instead of adding to old rows.
        dateModels = new ArrayList<>();
        filesByDate = new HashMap<>();

        recyclerView = view.findViewById(R.id.rc_listUpload);

        try {
            collectFilesByDate();
        } catch (IOException e) {
            String eStr = e.toString();
            logger.error("[{}] Error: {}", "SettingUploadFile", eStr);
        }
        // Reverse natural order on the zero-padded date keys lists today first and six days ago
        // last.
        Comparator<String> comp = Collections.reverseOrder();
        TreeMap<String, List<String>> sortedFilesByDate = new TreeMap<>(comp);
        sortedFilesByDate.putAll(filesByDate);

        Iterator<Map.Entry<String, List<String>>> iterator = sortedFilesByDate.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry = iterator.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            ArrayList<File> files = new ArrayList<>();

            // Dates whose list stayed empty get no row, so a week without matching logs gives an
            // empty list.
            if (value.size() > 0) {
                DataModel model = new DataModel();

                model.setTxtDateToUpload(key);

                for (String s : value) {
                    files.add(new File(s));
                }
                model.setTxtTotalFileToUpload(getString(R.string.total_file) + value.size());

                // Sums uncompressed lengths from disk, not the zipped sizes that were checked
                // against the limit.
                long totalSize = 0;
                for (File file : files) {
                    totalSize += file.length();
                }

                String formattedTotalSize = MobeyUtils.formatFileSize(totalSize);
                model.setTxtTotalSizeToUpload(getString(R.string.total_size) + formattedTotalSize);

                dateModels.add(model);
            }
        }

        adapter = new LogDateAdapter(dateModels);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Resets the adapter's selection state on every toggle: selectedModels is always emptied,
        // checkedItems only when unticking, and notifyDataSetChanged makes the rows rebind with
        // the new isSelectAll flag.
        selectAllDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.isSelectAll = isChecked;
                if (!isChecked) {
                    adapter.checkedItems = new ArrayList<>();
                }
                adapter.selectedModels = new ArrayList<>();
                adapter.notifyDataSetChanged();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dates recorded in the adapter's selectedModels are uploaded; each is looked
                // up in filesByDate by its displayed date string, and a missing key is skipped.
                ArrayList<DataModel> selectedDates = adapter.selectedModels;
                logger.info("Submit Upload File-START ");
                selectedFiles = new ArrayList<>();

                for (DataModel selectedDate : selectedDates) {
                    List<String> filePaths = filesByDate.get(selectedDate.getTxtDateToUpload());
                    if (filePaths != null) {
                        for (String filePath : filePaths) {
                            File file = new File(filePath);
                            // Paths ending in txt were vetted during collection and go up as
                            // text/plain; every other path is read again and kept as
                            // application/gzip only if MobeyUtils.isGzipFile still accepts it.
                            if (file.getName().endsWith("txt")) {
                                String name = file.getName();
                                long fileSize = file.length();
                                String txtDateToUpload = selectedDate.getTxtDateToUpload();
                                String mineType = "text/plain";

                                SelectedFile selectedFile = new SelectedFile(name, fileSize, txtDateToUpload, mineType, file);
                                selectedFiles.add(selectedFile);
                            } else {
                                // If reading fails, this empty array is what isGzipFile receives.
                                byte[] bytes = new byte[0];
                                try {
                                    bytes = MobeyUtils.readFileBytes(file);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (MobeyUtils.isGzipFile(bytes, file)) {
                                    String name = file.getName();
                                    long fileSize = file.length();
                                    String txtDateToUpload = selectedDate.getTxtDateToUpload();
                                    String mineType = "application/gzip";

                                    SelectedFile selectedFile = new SelectedFile(name, fileSize, txtDateToUpload, mineType, file);
                                    selectedFiles.add(selectedFile);
                                }
                            }
                        }
                    }
                }

                if (selectedFiles.size() > 0) {

                    logger.info("Total file can submit: {}", selectedFiles.size());
                    String totalFiles = String.valueOf(selectedFiles.size());

                    long totalSize = 0;
                    for (SelectedFile selectedFile : selectedFiles) {
                        totalSize += selectedFile.getFileSize();
                    }
                    String totalFileSize = MobeyUtils.formatFileSize(totalSize);

                    Dialog dialog = new Dialog(getContext());

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bg_dialog_upload_file_custom_layout);

                    Window window = dialog.getWindow();
                    if (window != null) {
                        // The dialog spans the screen width, keeps its content height and has a
                        // transparent window background, so the custom layout supplies the look.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.gravity = Gravity.CENTER;
                        window.setAttributes(layoutParams);

                        TextView txtTotalFiles = dialog.findViewById(R.id.txtTotalFiles);
                        TextView textTotalSize = dialog.findViewById(R.id.txtTotalSize);

                        // Count and size are appended to whatever label text the dialog layout
                        // already holds.
                        String textViewTextTotal = txtTotalFiles.getText() + totalFiles;
                        txtTotalFiles.setText(textViewTextTotal);

                        String fileSize = textTotalSize.getText() + totalFileSize;
                        textTotalSize.setText(fileSize);

                        Button btnCancel = dialog.findViewById(R.id.btnUploadCancel);
                        Button btnOk = dialog.findViewById(R.id.btnUploadOk);

                        btnCancel.setOnClickListener(new CancelButtonDismissListener(dialog));
                        // The fragment itself is passed along with the dialog, so its public
                        // fields, including selectedFiles built above, are reachable from the
                        // confirm listener.
                        btnOk.setOnClickListener(new UploadConfirmClickListener(FragmentSettingUploadFile.this, dialog));

                        dialog.show();
                    }
                } else {
                    logger.info("Please select a log day");
                    // With nothing to upload the user gets a warning, whose OK button also calls
                    // dismissProgress before closing.
                    MobeyUtils.createAlertDialog(getContext(), getString(R.string.warning_choose_aleast_one_file_title),
                            getString(R.string.warning_choose_aleast_one_file_content), getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissProgress();
                                    dialog.dismiss();
                                }
                            }, null, null);
                }
            }

        });
        return view;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
