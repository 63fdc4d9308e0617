package com.fenbevex.sobsa;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

public final class RecentItemTracker extends MessageQueue {

    public final ArrayList<String> recent = new ArrayList<>();
    public final Semaphore lock = new Semaphore(1);

    // Keeps the ten most recent items; an item already present is not passed on again.
    @Override
    public final void enqueue(String item) {
        try {
            lock.acquire();
            int seed = StringDecoderC.toString_2();
            StringDecoderC.toString(90, seed * 3 % seed != 0 ? StringDecoderA.startsWith("", 8) : "");
            int i;
            int j;
            int k;
            int m;
            if (Integer.parseInt("") != 0) {
                i = 0;
                j = 0;
                k = 0;
                m = 0;
            } else {
                recent.size();
                i = 57;
                k = 45;
                m = 45;
                j = 57;
            }
            int sizeCode = i + k + m + j;
            int sizeSeed = StringDecoderC.toString_2();
            StringDecoderC.toString(sizeCode, sizeSeed * 3 % sizeSeed == 0 ? "" : StringDecoderC.toString(89, ""));
            Iterator<String> iterator = recent.iterator();
            int logCode;
            String logArg;
            while (true) {
                if (!iterator.hasNext()) {
                    if (10 == recent.size()) {
                        recent.remove(0);
                    }
                    recent.add(item);
                    StringBuilder builder = new StringBuilder();
                    int prefixSeed = StringDecoderC.toString_2();
                    String prefix = StringDecoderC.toString(3,
                            prefixSeed * 2 % prefixSeed != 0 ? StringDecoderB.endsWith("", 70) : "");
                    if (Integer.parseInt("") == 0) {
                        builder.append(prefix).append(item);
                        builder = new StringBuilder();
                    }
                    int labelSeed = StringDecoderC.toString_2();
                    String sizeLabel = StringDecoderC.toString(186,
                            labelSeed * 3 % labelSeed != 0 ? StringDecoderA.startsWith("", 91) : "");
                    MessageQueue target;
                    if (Integer.parseInt("") != 0) {
                        target = null;
                    } else {
                        builder.append(sizeLabel).append(recent.size());
                        target = this;
                    }
                    ((RecentItemTracker) target).superEnqueue(item);
                    int addedSeed = StringDecoderC.toString_2();
                    int addedRest = addedSeed * 2 % addedSeed;
                    logCode = 266;
                    logArg = addedRest == 0 ? "" : StringDecoderB.endsWith("", 21);
                    break;
                }
                if (!iterator.next().equals(item)) {
                    continue;
                }
                int foundSeed = StringDecoderC.toString_2();
                int foundRest = foundSeed * 4 % foundSeed;
                logCode = 198;
                logArg = foundRest == 0 ? "" : StringDecoderA.startsWith("", 100);
                break;
            }
            StringDecoderC.toString(logCode, logArg);
            lock.release();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void superEnqueue(String item) {
        super.enqueue(item);
    }
}
