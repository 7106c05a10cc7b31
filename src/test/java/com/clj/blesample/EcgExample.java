package com.clj.blesample;

import com.jalvavan.ndk.EcgInfo;
import com.jalvavan.proxy.cb.EcgCallBackInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A caller of the ECG library: sets HelloProxy up as ECGApp.initHelloProxy does, feeds ten seconds
 * of a synthetic ECG (75 beats a minute, with a 40 Hz hum on it) in packets of the native
 * stand-in's layout, and prints the A-filtered samples with the HRV report. See the README.
 */
public class EcgExample {
    static final int RATE = 256;

    /** A synthetic ECG sample at t seconds: R spikes every 0.8 s on a 2048 baseline, plus a 40 Hz hum. */
    static int sample(double t, double hum) {
        double beat = t % 0.8 - 0.4;
        double r = 800 * Math.exp(-beat * beat / (2 * 0.012 * 0.012));
        return (int) Math.round(2048 + r + hum * Math.sin(2 * Math.PI * 40 * t));
    }

    /** The signal in packets of 32 samples, 2 bytes each, little endian. */
    static List<byte[]> packets(int seconds, double hum) {
        List<byte[]> packets = new ArrayList<>();
        for (int start = 0; start < seconds * RATE; start += 32) {
            byte[] packet = new byte[64];
            for (int i = 0; i < 32; i++) {
                int s = sample((start + i) / (double) RATE, hum);
                packet[2 * i] = (byte) s;
                packet[2 * i + 1] = (byte) (s >> 8);
            }
            packets.add(packet);
        }
        return packets;
    }

    /** Collects what the library hands back. */
    static class Collector implements EcgCallBackInterface {
        final List<EcgInfo> raw = new CopyOnWriteArrayList<>();
        final List<Double> a = new CopyOnWriteArrayList<>();
        final List<Double> b = new CopyOnWriteArrayList<>();

        public void receiveEcgInfo(EcgInfo ecgInfo) { raw.add(ecgInfo); }
        public void receiveEcgGain(int gain) { }
        public void receiveAFilterData(double data) { a.add(data); }
        public void receiveBFilterData(double data) { b.add(data); }

        void awaitA(int count) throws InterruptedException {
            long until = System.currentTimeMillis() + 10000;
            while (a.size() < count && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
        }
    }

    /** Ten seconds of packets through the library; the collector holds what it handed back. */
    static Collector feed() throws InterruptedException {
        ECGApp.initHelloProxy();
        Collector collector = new Collector();
        ECGApp.helloProxy.setEcgCallBack(collector);
        ECGApp.helloProxy.startHello();
        for (byte[] packet : packets(10, 100)) {
            ECGApp.helloProxy.parseEcgRawData(packet);
        }
        collector.awaitA(10 * RATE);
        ECGApp.helloProxy.stopHello();
        return collector;
    }

    public static void main(String[] args) throws Exception {
        Collector collector = feed();
        for (int i = 0; i < collector.a.size(); i++) {
            System.out.printf("%.4f s\traw %d\tfiltered %.1f%n", i / (double) RATE, collector.raw.get(i).ecgSample, collector.a.get(i));
        }
        System.out.println("heart rate " + ECGApp.helloProxy.createHRVReport().heartRate + " per minute");
    }
}
