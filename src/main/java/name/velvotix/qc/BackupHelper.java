/*
 * Packs the numbered work files S0, S1, … from StartActivity.activity_.workDir_ into one zip at
 * the root of external storage, and unpacks such a zip back into them. createBackup reads the
 * files in index order until the first missing one and stores each as an entry named after it.
 * restoreBackup writes the entries out by position as S0, S1, … and then deletes the file at the
 * next index. Both log an event through StartActivity.activity_, which must be set first, and
 * report a failure with a toast and success with a dialog built from the constructor's context.
 */
package name.velvotix.qc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BackupHelper {

    /**
     * Both methods read and write this single fixed path; it is protected, so a subclass can
     * change it.
     */
    protected String getBackupPath()
    {
        return Environment.getExternalStorageDirectory().toString()+"/QuickCopperBackup.zip";
    }

    /**
     * Used for the toasts, through its application context, and directly as the context of the
     * result dialogs.
     */
    Context context;
    public BackupHelper(Context c)
    {
        context = c;
    }

    public void restoreBackup()
    {
        String backupFile = getBackupPath();
        StartActivity.activity_.logEvent("zip_restore");

        FileInputStream fileInputStream;
        // A missing or unreadable archive shows a toast and returns before any work file is
        // touched.
        try {
            fileInputStream = new FileInputStream(backupFile);
        } catch (FileNotFoundException e) {
            Toast.makeText(this.context.getApplicationContext(), "Can`t open backup file " + "\"" + backupFile + "\"", Toast.LENGTH_LONG).show();
            return;
        }

        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fileInputStream));

        // Files are named by entry position, not entry name. An archive with three entries writes
        // S0 to S2 and then deletes S3, so a forward scan like the one in createBackup stops after
        // S2 and ignores older files above that index.
        int i = 0;
        try
        {
            {
                ZipEntry ze = null;
                // Each entry is read fully into memory in 1024-byte chunks and then written in one
                // call. Within an entry, read returns -1 at that entry's end, not the archive's.
                while ((ze = zin.getNextEntry()) != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte buffer[] = new byte[1024];
                    int count;

                    while ((count = zin.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, count);
                    }

                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    File file = new File(StartActivity.activity_.workDir_ + "/S" + Integer.toString(i));
                    FileOutputStream output = new FileOutputStream(file);

                    // The finally block closes the output even when the write fails, and the
                    // IOException still reaches the outer catch.
                    try {
                        output.write(bytes);
                    } finally {
                        output.close();
                    }
                    i++;
                }
                (new File(StartActivity.activity_.workDir_ + "/S" + Integer.toString(i)))
                        .delete(); // removes the file right after the last restored one
            }

        } catch (IOException e) {
            // An error partway leaves the entries already restored in place. It shows an error
            // toast and no dialog, and the finally block still closes the archive.
            Toast.makeText(this.context.getApplicationContext(), "Error reading backup file", Toast.LENGTH_LONG).show();
            return;
        }
        finally
        {
            // A failure to close is ignored, so it never replaces the result already shown.
            try {
                zin.close();
            }catch(IOException e){

            }
        }

        // Reached only after every entry has been restored. The OK button does nothing beyond the
        // dialog's normal dismissal.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage("The data has been restored. Please restart app.");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void createBackup()
    {
        StartActivity.activity_.logEvent("zip_backup");
        String backupFile = getBackupPath();
        FileOutputStream fileOutputStream;
        try {
            // Opening the path creates the file or empties an existing one. If it cannot be
            // opened, a toast is shown and nothing is written.
            fileOutputStream = new FileOutputStream(backupFile);
        } catch (FileNotFoundException e) {
            Toast.makeText(this.context.getApplicationContext(), "Can`t create backup file", Toast.LENGTH_LONG).show();
            return;
        }
        ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
        try
        {
            int i;

            // Scans at most 9999 indices and stops at the first gap: with S0, S1 and S3 present,
            // only S0 and S1 are archived.
            for(i = 0; i < 9999; i++) {

                File file = new File(StartActivity.activity_.workDir_ + "/S" + Integer.toString(i));
                if( !file.exists() )
                    break;
                // The buffer is sized to the file's length, cast to int, and filled by the single
                // read below.
                int size = (int)file.length();
                byte bytes[] = new byte[size];

                FileInputStream fileInputStream=null;
                try {
                    fileInputStream = new FileInputStream(file);
                    // A read failure is logged and ends the backup with an error.
                    fileInputStream.read(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (fileInputStream != null)
                        fileInputStream.close();
                }

                // Entry names mirror the file names, but restoreBackup relies only on their order.
                zout.putNextEntry(new ZipEntry("S"+Integer.toString(i)));
                zout.write(bytes);
                zout.closeEntry();
            }

        } catch (IOException e) {

            // On failure the archive keeps the entries written so far, because the finally block
            // still closes it.
            Toast.makeText(this.context.getApplicationContext(), "Can't create backup", Toast.LENGTH_LONG).show();
            return;

        }
        finally {
            try{
                zout.close();
            }
            catch(IOException e){}
        }

        // The message shows the full path, so the user can find the archive.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage("The data has been saved to: \""+backupFile + "\"");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    };

};
