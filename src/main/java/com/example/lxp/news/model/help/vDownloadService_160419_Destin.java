/*
 * Runs an Android service that handles each start command on its own thread, downloading one URL
 * into a "file" folder under external storage. Species 1 saves a .jpg and then stores a
 * cover-story record in the Chinese or English table, as IsChinese picks, built from the
 * serialized HashMap extra. Species 2, the default, saves a .zip, unpacks it into the "file"
 * folder and parses the plist named after the id. A target file that already exists is treated as
 * done. Every thread ends by calling stopSelf with its own start id.
 */
package com.example.lxp.news.model.help;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.activeandroid.util.Log;
import com.example.lxp.news.model.NewsContent.DownCoverStory_en_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class vDownloadService_160419_Destin extends Service {

    /**
     * Gets each start id appended in the order commands arrive; nothing shown here reads it.
     */
    private List<Integer> allStartIdList = new ArrayList<Integer>();
    private List<Integer> finishedStartIdList = new ArrayList<Integer>();

    /**
     * Overwritten by every start command, so it holds the launch time of the most recent thread
     * only.
     */
    long startTime;
    long endTime;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        allStartIdList.add(startId);
        String id = intent.getStringExtra("id");
        String url = intent.getStringExtra("url");
        // Read only on the species 1 path, where "sId", "arNewsbox" and "sPublishedTime" must be
        // present.
        HashMap<String,Object> hashMap = (HashMap<String,Object>) intent.getSerializableExtra("HashMap");
        // A missing species extra falls to 2, the zip path; a missing IsChinese extra means
        // Chinese.
        int species = intent.getIntExtra("species",2);
        boolean IsChinese=intent.getBooleanExtra("IsChinese",true);
        DownloadThread td = new DownloadThread(startId,id,url,species,IsChinese,hashMap);
        startTime=System.currentTimeMillis();
        td.start();
        // If the process dies before this start id is stopped, the system restarts the service and
        // delivers the same intent again.
        return START_REDELIVER_INTENT;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Built once per start command with the intent's values, so concurrent downloads share no
     * per-download state except the service.
     */
    class DownloadThread extends Thread {
        private int startId = 0;
        private String newsId = null;
        private String newsUrl = null;
        /**
         * Used only after a zip is unpacked, to read the plist it contains.
         */
        vChildNewsResolveStorage_160419_Destin plist=new  vChildNewsResolveStorage_160419_Destin();
        int species ;
        private boolean IsChinese;
        HashMap<String,Object> hashMap;
        // One per thread, as SimpleDateFormat is not safe to share between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public DownloadThread(int startId, String Id, String url, int species, boolean IsChinese, HashMap<String,Object> hashMap) {
            this.startId = startId;
            this.species = species;
            this.newsId = Id;
            this.newsUrl = url;
            this.IsChinese=IsChinese;
            this.hashMap=hashMap;

        }
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream input = null;
            OutputStream output = null;
            String path = "file";
            String fileName=newsId;
            // Every path below is built from this root, the "file" folder and either "image" or
            // "info".
            String SDCard = "" + Environment.getExternalStorageDirectory();
            File file=null;
            try {
                URL url = new URL(newsUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Species 1 gives file/image/<id>.jpg; any other species gives file/info/<id>.zip,
                // though only species 2 is unpacked.
                if (species==1)
                    file = new File(SDCard + "/" + path+"/image/"+fileName+ ".jpg");
                else
                    file = new File(SDCard + "/" + path+"/info/"+fileName+".zip");
                // Returning here still runs the finally block, so this start id is stopped as
                // well.
                if (file.exists()) {
                    System.out.println("exits");
                    return;
                }
                else {
                    File file1=null;
                    file1=new File(SDCard + "/" + path);
                    if (species==1)
                      file1=new File(file1+"/image/");
                    else
                        file1=new File(file1+"/info/");
                    // Creates "file" and the chosen subfolder in one call; its result is not
                    // checked, and a failure shows up as an IOException from createNewFile.
                    file1.mkdirs();
                    if (conn != null) {
                        // Opening the response stream sends the request; an HTTP error or network
                        // failure throws IOException and reaches the delete below.
                        input = conn.getInputStream();
                        if (input != null) {
                            file.createNewFile();
                            output = new FileOutputStream(file);
                            // Copies in 10 KB chunks until read returns -1 at the end of the body.
                            byte[] buffer = new byte[1024*10];
                            int len;
                            while ((len = input.read(buffer)) != -1) {
                                output.write(buffer, 0, len);
                            }
                            if (species==1) {
                                if (IsChinese) {
                                    DownCoverStory_zh_Hans_DataBase_160419_Destin coverStory_zh_hans_dateBase = new DownCoverStory_zh_Hans_DataBase_160419_Destin();
                                    coverStory_zh_hans_dateBase.setCoverStoryId((String) hashMap.get("sId"));
                                    // Puts a space before each element, so ["a","b"] becomes " a
                                    // b" and an empty list gives "".
                                    ArrayList arrayList = (ArrayList) hashMap.get("arNewsbox");
                                    String s = new String();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        s = s + " " + arrayList.get(i);
                                    }
                                    coverStory_zh_hans_dateBase.setArNewsBox(s);
                                    try {
                                        // A missing or badly formatted time is caught here, so the
                                        // record is still saved, only without its time.
                                        java.util.Date date = sdf.parse((String) hashMap.get("sPublishedTime"));
                                        coverStory_zh_hans_dateBase.setsTime(date);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    coverStory_zh_hans_dateBase.save();
                                } else {
                                    DownCoverStory_en_DataBase_160419_Destin coverStory_en_dateBase = new DownCoverStory_en_DataBase_160419_Destin();
                                    coverStory_en_dateBase.setCoverStoryId((String) hashMap.get("sId"));
                                    ArrayList arrayList = (ArrayList) hashMap.get("arNewsbox");
                                    String s = new String();
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        s = s + " " + arrayList.get(i);
                                    }
                                    coverStory_en_dateBase.setArNewsBox(s);
                                    try {
                                        java.util.Date date = sdf.parse((String) hashMap.get("sPublishedTime"));
                                        coverStory_en_dateBase.setsTime(date);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    coverStory_en_dateBase.save();
                                }
                            }
                            if (species==2){
                                // Unpacks into the "file" root rather than "info", so the plist
                                // must sit at the archive's top level as <id>_dictNewsSpecs.plist.
                                upZipFile(file,SDCard+"/"+path);
                                InputStream in=new FileInputStream(SDCard+"/"+path+"/"+fileName+"_dictNewsSpecs.plist");
                                plist.ResolvePlist(in,IsChinese);
                                in.close();
                            }
                            output.flush();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A cut-short download or unpack leaves no file behind, so a retry fetches it again.
                if (file != null) {
                    file.delete();
                }
            }finally {
                // Stops the service once this is its latest start command.
                stopSelf(startId);
                if (conn!=null)
                    conn.disconnect();
                try {
                    // Closes both streams only when both were opened; a failure before the file
                    // stream exists leaves the connection stream to the disconnect above.
                    if (input!=null&&output!=null) {
                        output.close();
                        input.close();
                    }
                    // Printed whenever closing throws nothing, including after a caught download
                    // error.
                    System.out.println("success");
                } catch (IOException e) {
                    System.out.println("fail");
                    e.printStackTrace();
                }
            }

        }

    }
    /**
     * Extracts every entry whose name passes isRelativeEntryName into outputDirectory, copying
     * files in 1 KB chunks, and returns 0 or throws.
     */
    public int upZipFile(File zipfilename,String outputDirectory) throws ZipException, IOException{
        ZipFile zfile = new ZipFile(zipfilename);
        Enumeration<? extends ZipEntry> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        while (zList.hasMoreElements()) {
            ze = zList.nextElement();  // ze就是分开的每个文件
            // Skips absolute names and names with a ".." segment, so no entry is written outside
            // outputDirectory.
            if (!isRelativeEntryName(ze.getName())) {
                continue;
            }
            if(ze.isDirectory()){
                String dirstr = new File(outputDirectory, ze.getName()).getPath();
                // Re-reads the path's ISO-8859-1 bytes as GB2312 before the folder is made; file
                // entries do not get this conversion.
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                File f = new File(dirstr);
                // mkdir makes a single level only; a file entry's missing parent folders are made
                // by getRealFileName instead.
                f.mkdir();
                continue;
            }
            // An existing file with the same name is overwritten.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(outputDirectory, ze.getName())));
            InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
            int readLen = 0;
            // 读入流按块读到缓冲区中，再循环写到输出流中
            while ((readLen = is.read(buf, 0, 1024)) != -1) {
                os.write(buf, 0, readLen);
            }
            is.close();
            os.close();
        }
        zfile.close();
        Log.d("upZipFile", "finishssssssssssssssssssss");
        return 0;
    }

    /**
     * Splits on both slash and backslash, so "a\..\b" is rejected, while "a/..b" passes because no
     * segment is exactly "..".
     */
    private static boolean isRelativeEntryName(String name) {
        if (name == null || name.startsWith("/") || name.startsWith("\\")) {
            return false;
        }
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }
    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     * @param baseDir 指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */

    public static File getRealFileName(String baseDir, String absFileName){
        // Splits on '/' only. Each leading segment is joined to baseDir, with or without its
        // trailing '/', and created if absent. For example, baseDir "/x" or "/x/" and name
        // "a/b/c.txt" create "/x/a/" and "/x/a/b/" and return "/x/a/b/c.txt".
        String[] dirs=absFileName.split("/");
        File ret=new File("");
        String substr=null;
        // A name with no '/' is joined straight to baseDir and no folder is created.
        if(dirs.length>1){
            for (int i = 0; i < dirs.length-1;i++) {
                substr=dirs[i];
                baseDir = new File(baseDir, substr) + "/";
                ret=new File(baseDir);
                if(!ret.exists())
                    ret.mkdirs();
            }
            // Only the last segment is the file name; it is returned without being created.
            ret = new File(baseDir,dirs[dirs.length-1]);
        }else{
            ret= new File(baseDir,absFileName);
        }
        return ret;
    }


}
