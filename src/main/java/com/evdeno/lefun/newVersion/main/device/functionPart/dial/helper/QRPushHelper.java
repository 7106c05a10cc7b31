package com.evdeno.lefun.newVersion.main.device.functionPart.dial.helper;

import android.os.Handler;
import android.text.TextUtils;

import com.evdeno.nordic.BleUtil;
import com.evdeno.tjdmain.devices.btv2.BTManager;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.log.core.TJDLog;

/**
 * 二维码数据推送
 */

public class QRPushHelper {

    /**
     * Single shared instance created with the class; its Handler is built in the constructor, so
     * the class must first be loaded on a thread that has a Looper.
     */
    private static QRPushHelper qrPushHelper = new QRPushHelper();
    /**
     * Index of the next packet to send, shared by startPush and the write callback; a new push
     * resets it to 0.
     */
    private int sendIndex = 0;
    //每包数据的长度
    private static final int packLength = 14;
    private Handler handler;
    public static QRPushHelper getInstance() {
        return qrPushHelper;
    }


    private QRPushHelper() {
        handler = new Handler();
    }

    /**
     * Splits the text into packets, sends the first at once and then replaces the global BTManager
     * IO callback so that each successful write sends the next packet; an empty text sends nothing
     * and never calls the callback.
     */
    public void startPush(String qrCodeText,int push, final PushQRCallback pushCallback) {
        if (TextUtils.isEmpty(qrCodeText)) {
            return;
        }
        final List<byte[]> list = createQrCode(qrCodeText,push);
        final int count = list.size();
        sendIndex = 0;
        if (list != null && list.size() > 0) {
                // Only the first packet is sent here. Each completed write sends the next one, so
                // packets go out one at a time and in order.
                BTManager.getInstance().SendData_direct(list.get(sendIndex));
                sendIndex++;
                //每包发送成功后再发送下一包
                BTManager.getInstance().SetOnIOCallback(0, null, new BTManager.BTMIOCallback() {
                    @Override
                    public boolean onIOData(String mac, byte[] data) {
                        return false;
                    }

                    @Override
                    public void onIOSuccess(String mac) {
                        // Only write confirmations move the sequence forward; other IO success
                        // events are ignored.
                        if (!"Write".equals(mac)) return;
                        TJDLog.log("onIOSuccess:"+mac+", i = "+sendIndex+",push = "+count);
                        if (sendIndex < count) {
                            byte[] data = list.get(sendIndex);
                            BTManager.getInstance().SendData_direct(data);
                            sendIndex++;
                        } else if (sendIndex == count) {
                            if(pushCallback!=null){
                                pushCallback.onSuccess();
                            }
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BTManager.getInstance().SetOnIOCallback(0,null,null);
                                }
                            },1500);
                        }

                    }

                    @Override
                    public void onIOFailure(String mac) {
                        // A failed write stops the sequence, because no further packet is sent
                        // after it.
                        TJDLog.log("onIOFailure:"+mac);
                        if(pushCallback!=null){
                            pushCallback.onFailure();
                        }
                    }
                });

        }
    }

    /**
     * 把二维码数据分成多包
     * @param qrCodeText
     * @return
     */
    static List<byte[]> createQrCode(String qrCodeText,int push) {
        byte[] qrCodeData= qrCodeText.getBytes();
        TJDLog.log("二维码数据是:"+ BleUtil.byte2HexStr(qrCodeData));
        TJDLog.log("qrCodeText = "+qrCodeText.length()+",bytes = "+qrCodeData.length);

        List<byte[]> list = new ArrayList<>();
        // 二维码数据的长度
        int qrCodeDataLength = qrCodeData.length;
        int pagerCount = qrCodeDataLength / packLength;
        // 求出总共有多少包
        if (qrCodeDataLength % packLength != 0) {
            pagerCount += 1;
        }
        int packTotal = pagerCount;

        // 除最后一包外，每包都是满的
        for (; pagerCount > 1; pagerCount--) {
            byte[] buf = new byte[packLength + 6];
            buf[0] = (byte) 0xAB;
            buf[1] = 20;
            buf[2] = 80;
            //推送类型
            buf[3]= (byte) push;
            buf[4] = (byte) (packTotal);
            buf[5] = (byte) (1+(packTotal - pagerCount));
            System.arraycopy(qrCodeData, (packTotal - pagerCount) * packLength, buf, 6, packLength);
            list.add(buf);
        }

        // Whatever remains after the full packets, 1 to 14 bytes; when the length is an exact
        // multiple, this is a full 14-byte packet.
        int lastLength = qrCodeDataLength - (packTotal - 1) * packLength;
        //最后一包，长度为剩余的数据
        if (lastLength > 0) {
            byte[] buf = new byte[lastLength + 6];
            buf[0] = (byte) 0xAB;
            buf[1] = (byte) buf.length;
            buf[2] = 80;
            //推送类型
            buf[3]= (byte) push;
            buf[4] = (byte) (packTotal);
            buf[5] = (byte) (packTotal);
            System.arraycopy(qrCodeData, (packTotal - 1) * packLength, buf,
                    6, lastLength);
            list.add(buf);
        }
        return list;
    }

    /**
     * Clears the shared IO callback right away, stopping any push still in progress.
     */
    public void release(){
        BTManager.getInstance().SetOnIOCallback(0,null,null);
    }

    public interface PushQRCallback{
        public void onSuccess();
        public void onFailure();
    }


}
