/*
 * Creates empty, time-named files in a umeng_cache folder and reads files back into byte arrays.
 * The single instance resolves the app cache directory once at construction; getCacheFolder
 * prefers external storage whenever it is writable and falls back to that path, and
 * createCacheFile combines the folder with generateFileName.
 */
package com.umeng.socialize.a.b;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.socialize.net.utils.AesHelper;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.UmengText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存的辅助类
 *
 * 提供创建缓存文件的功能,文件位置为外部存储(可写时)或应用缓存目录下的umeng_cache目录
 *
 *
 */
public class UmengCacheHelper {

    private static UmengCacheHelper INSTANCE  = new UmengCacheHelper() ;
    /**
     * Stays empty when the canonical path lookup fails, which makes getCacheFolder throw whenever
     * external storage is not writable.
     */
    private  String cacheDirPath = "" ;

    private  UmengCacheHelper(){
        try{
            Context con = ContextUtil.getContext() ;
            cacheDirPath = con.getCacheDir().getCanonicalPath() ;
        }catch(IOException e){
            Log.um(UmengText.FET_CACHE_PATH_ERROR + e.getMessage());
        }
    }

    /**
     * 获得缓存的辅助类的实例
     *
     * @return
     */
    public static UmengCacheHelper getInstance(){
        // INSTANCE is set at class load, so this normally returns it; a null would give a new,
        // unstored instance on every call.
        return (INSTANCE==null)?new UmengCacheHelper():INSTANCE ;
    }


    /**
     * 创建一个缓存文件
     *
     * @return
     */
    public File createCacheFile() throws IOException{
        a_2.b() ;
        // Names come from the current millisecond, so two calls in the same millisecond target the
        // same file and the later one replaces it.
        File cachefile = new File(getCacheFolder(),generateFileName()) ;

        //如果文件已经存在了,那么先删除文件
        if(cachefile.exists()){
            cachefile.delete() ;
        }

        cachefile.createNewFile() ;

        return cachefile ;
    }


    //获得缓存文件所在的文件夹
    public File  getCacheFolder() throws IOException{
    		String dirpath = "" ;
        // Checked on every call, so successive files may land in different folders if storage
        // writability changes.
        if(DeviceConfig.isSdCardWrittenable()){
        		dirpath = Environment.getExternalStorageDirectory().getCanonicalPath();
        }else{
        		if(TextUtils.isEmpty(cacheDirPath)){
        			throw new IOException("dirpath is unknow") ;
        		}
        		dirpath = cacheDirPath;
        }

        File cacheFolder = new File(dirpath+"/umeng_cache/") ;
        if(!cacheFolder.exists()){
            cacheFolder.mkdirs() ;
        }
        return cacheFolder ;
    }


    /**
     * 读取文件的byte[]
     *
     * @param file
     * @return
     */
    public byte[] readFileBytes(File file) {
        InputStream is = null ;
        ByteArrayOutputStream output = null ;
        try{
            is = new FileInputStream(file) ;
            output = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            byte[] buffer = new byte[4096];
            int n;
            while (-1 != (n = is.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        }catch(Exception e){
            Log.um(UmengText.READ_IMAGE_ERROR + e.getMessage());
            // Any failure, including a missing file, is logged and yields null, so callers must
            // check the result.
            return null ;
        }finally {
            try{
                if(is!=null){
                    is.close() ;
                }

                if(output!=null){
                    output.close() ;
                }
            }catch (IOException e){
                Log.um(UmengText.READ_IMAGE_ERROR + e.getMessage());
            }
        }
    }


    /**
     * 根据当前时间生成缓存文件的名字
     *
     * @return
     */
    public String generateFileName(){
        return AesHelper.md5(String.valueOf(System.currentTimeMillis())) ;
    }


}
