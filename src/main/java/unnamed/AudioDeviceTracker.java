/*
 * Maps platform audio output devices to AudioDevice kinds and reports their arrival and removal to
 * a single listener. register stores the listener and subscribes this object as the AudioManager
 * device callback on the given handler. The platform then calls onAudioDevicesAdded and
 * onAudioDevicesRemoved, which convert each AudioDeviceInfo with toAudioDevice, drop types it does
 * not map, and forward the rest one at a time. isDeviceAvailable answers a one-off question by
 * scanning the current outputs with matches, which compares device kind rather than identity.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;

public final class AudioDeviceTracker extends AudioDeviceCallback implements AudioDeviceMonitor {
    public final AudioManager audioManager;
    public final Handler handler;
    /**
     * Set by register; until then it is null, and the device callbacks convert devices but notify
     * no one.
     */
    public AudioDeviceMonitor.DeviceListener listener;

    public AudioDeviceTracker(AudioManager audioManager, Handler handler) {
        super();
        Intrinsics.checkNotNull(audioManager, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNull(handler, XorStringDecoder._se_v1("").intern());
        this.audioManager = audioManager;
        this.handler = handler;
    }

    /**
     * Linear scan of the current output devices that stops at the first one matches accepts; an
     * empty array yields false. For example, asking about a SpeakerDevice returns true as soon as
     * a TYPE_BUILTIN_SPEAKER entry is seen.
     */
    public boolean isDeviceAvailable(AudioDevice audioDevice) {
        Intrinsics.checkNotNull(audioDevice, XorStringDecoder._se_v1("").intern());
        // 2 = AudioManager.GET_DEVICES_OUTPUTS
        AudioDeviceInfo[] devices = audioManager.getDevices(2);
        Intrinsics.checkNotNullExpression(devices, XorStringDecoder._se_v1("").intern());
        boolean found = false;
        int length = devices.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            AudioDeviceInfo audioDeviceInfo = devices[i];
            Intrinsics.checkNotNullExpression(audioDeviceInfo, XorStringDecoder._se_v1("").intern());
            if (matches(audioDeviceInfo, audioDevice)) {
                found = true;
                break;
            }
            i++;
        }
        return found;
    }

    public boolean register(AudioDeviceMonitor.DeviceListener deviceListener) {
        Intrinsics.checkNotNull(deviceListener, XorStringDecoder._se_v1("").intern());
        // The listener is stored before the callback is registered, so events delivered on the
        // handler already find it. Calling register again replaces the listener; the method always
        // returns true.
        listener = deviceListener;
        audioManager.registerAudioDeviceCallback(this, handler);
        return true;
    }

    /**
     * Bluetooth SCO and A2DP outputs, and BLE headsets or speakers on API 31 and later, become a
     * NamedDevice carrying the product name. Wired and USB headsets become WiredDevice, and the
     * built-in earpiece and speaker get their own kinds. Any other type returns null, which the
     * device callbacks filter out.
     */
    public final AudioDevice toAudioDevice(AudioDeviceInfo audioDeviceInfo) {
        Intrinsics.checkNotNull(audioDeviceInfo, XorStringDecoder._se_v1("").intern());
        if (audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
            if (audioDeviceInfo.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                // The BLE type constants exist only from Android S, so they are checked behind the
                // version guard; on older releases such devices fall through to null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
                    return new AudioDevice.NamedDevice(audioDeviceInfo.getProductName().toString());
                }
                if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    return new AudioDevice.WiredDevice(null, 1, null);
                }
                if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                    return new AudioDevice.EarpieceDevice(null, 1, null);
                }
                if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    return new AudioDevice.SpeakerDevice(null, 1, null);
                }
                return null;
            }
        }
        return new AudioDevice.NamedDevice(audioDeviceInfo.getProductName().toString());
    }

    /**
     * Matching is by kind only: any NamedDevice matches any Bluetooth SCO, A2DP or, from API 31,
     * BLE output whatever its name, so NamedDevice("A") matches an A2DP device whose product name
     * is "B".
     */
    public final boolean matches(AudioDeviceInfo audioDeviceInfo, AudioDevice audioDevice) {
        Intrinsics.checkNotNull(audioDeviceInfo, XorStringDecoder._se_v1("").intern());
        Intrinsics.checkNotNull(audioDevice, XorStringDecoder._se_v1("").intern());
        if (audioDevice instanceof AudioDevice.NamedDevice) {
            if (!(audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    return false;
                }
                if (!(audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
                    return false;
                }
            }
            return true;
        } else if (audioDevice instanceof AudioDevice.EarpieceDevice) {
            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        } else if (audioDevice instanceof AudioDevice.SpeakerDevice) {
            return audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
        } else if (audioDevice instanceof AudioDevice.WiredDevice) {
            if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                return true;
            }
            // USB headsets count as wired only from API 26 onward.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_USB_HEADSET;
        } else {
            // Reached only for an AudioDevice subtype other than the four handled above.
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Works in two passes: all infos are converted first, dropping nulls, and only then is the
     * listener notified once per converted device in array order. A null array is ignored.
     */
    public void onAudioDevicesAdded(AudioDeviceInfo[] deviceInfos) {
        super.onAudioDevicesAdded(deviceInfos);
        if (deviceInfos != null) {
            Collection devices = new ArrayList();
            for (AudioDeviceInfo deviceInfo : deviceInfos) {
                AudioDevice device = toAudioDevice(deviceInfo);
                if (device != null) {
                    devices.add(device);
                }
            }

            Iterable iterable = CollectionHelpers.iterableOf(devices);
            if (iterable != null) {
                for (AudioDevice dev : (Iterable<AudioDevice>) iterable) {
                    // The listener field is read again for each device rather than once for the
                    // batch.
                    DeviceListener deviceListener = this.listener;
                    if (deviceListener != null) {
                        deviceListener.onDeviceAdded(dev);
                    }
                }
            }
        }
    }

    /**
     * Mirrors onAudioDevicesAdded, converting removed infos the same way and calling
     * onDeviceRemoved for each; unmapped types are never reported.
     */
    public void onAudioDevicesRemoved(AudioDeviceInfo[] deviceInfos) {
        super.onAudioDevicesRemoved(deviceInfos);
        if (deviceInfos != null) {
            Collection devices = new ArrayList();
            for (AudioDeviceInfo deviceInfo : deviceInfos) {
                AudioDevice device = toAudioDevice(deviceInfo);
                if (device != null) {
                    devices.add(device);
                }
            }

            Iterable iterable = CollectionHelpers.iterableOf(devices);
            if (iterable != null) {
                for (AudioDevice dev : (Iterable<AudioDevice>) iterable) {
                    DeviceListener deviceListener = this.listener;
                    if (deviceListener != null) {
                        deviceListener.onDeviceRemoved(dev);
                    }
                }
            }
        }
    }
}
