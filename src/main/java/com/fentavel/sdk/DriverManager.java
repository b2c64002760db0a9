/*
 * Hands out one shared instance of each device driver, creating it on first request and storing it
 * in that driver class's own static instance field, so later calls from anywhere return the same
 * object. Each getter checks the field, takes the driver class's lock, checks again and only then
 * constructs. The native handle kept by setJni is copied into PosDeviceInit and ThermalPrinter
 * each time their getters run, so those drivers receive a null handle until setJni has been
 * called. A single-thread executor is also shared for work that must run one task at a time.
 */
package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BluetoothConstants;
import unnamed.BluetoothHandler;
import unnamed.Beeper;
import unnamed.DeviceExecutor;
import unnamed.ExternalCardManager;
import unnamed.FingerprintManager;
import unnamed.FingerprintSdk;
import unnamed.LedDriver;
import unnamed.PadManager;
import unnamed.PosDeviceInit;
import unnamed.Registry;
import unnamed.ThermalPrinter;
import unnamed.UsbHandler;

/**
 * Device driver manager.
 */
public class DriverManager 
{
	//SingleThreadExecutor: only one thread in this pool
	private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
	private static DriverManager instance;
	/**
	 * Native handle; only setJni assigns it, so it stays null until that call.
	 */
	private static SmartPosJni jni;
	public static final int DEFAULT_STATUS  = 0x00;
	
	/** Singleton pattern, get the unique instance of DriverManager class.
	 * @return DriverManager instance
	 */
	public static DriverManager getInstance() {
		// The second null check inside the lock stops a caller that waited on the lock from
		// building another manager after an earlier caller already did.
		if (instance == null) {
			synchronized (DriverManager.class) {
				if (instance == null) {
					instance = new DriverManager();
					SmartPosJni.getJni();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Get ExecutorService thread pools.
	 * 
	 * @return ExecutorService thread
	 */
	public ExecutorService getSingleThreadExecutor() 
	{
		// Recreates the pool only when the field is null; otherwise every caller gets the same
		// pool, whose single worker runs submitted tasks one after another in submission order.
		if (singleThreadExecutor == null) 
		{
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		return singleThreadExecutor;
	}
	
	/**
	 * Get device system information.
	 * 
	 * @return device system information driver
	 */
	public PosDeviceInit getBaseSysDevice() 
	{
		// Assigned on every call, not only at creation, so an existing PosDeviceInit picks up a
		// handle set later through setJni.
		PosDeviceInit.posJni = jni;
		if (PosDeviceInit.instance == null) {
			synchronized (PosDeviceInit.class) {
				if (PosDeviceInit.instance == null) {
					PosDeviceInit.instance = new PosDeviceInit();
				}
			}
		}
		return PosDeviceInit.instance;
	}

	
	/**
	 * Get device beeper instance.
	 * 
	 * @return beeper instance
	 */
	public Beeper getBeeper()
	{
		if (Beeper.instance == null) {
			synchronized (Beeper.class) {
				if (Beeper.instance == null) {
					Beeper.instance = new Beeper();
				}
			}
		}
		return Beeper.instance;
	}
	
	/*
	 * Get Led Driver Object
	 * 
	 */
	public LedDriver getLedDriver(){
		if (LedDriver.instance == null) {
			synchronized (LedDriver.class) {
				if (LedDriver.instance == null) {
					LedDriver.instance = new LedDriver();
				}
			}
		}
		return LedDriver.instance;
	}
	
	/**
	 * Get Card Read Manager object.
	 * 
	 * @return CardReadManager object
	 */
	public DeviceExecutor getCardReadManager()
	{
		if (DeviceExecutor.instance == null) {
			synchronized (DeviceExecutor.class) {
				if (DeviceExecutor.instance == null) {
					DeviceExecutor.instance = new DeviceExecutor();
				}
			}
		}
		return DeviceExecutor.instance;
	}
	/**
	 * Get Bluetooth class object.
	 * 
	 * @return Bluetooth class object
	 */

	public BluetoothHandler getBluetoothHandler() {
		if (BluetoothHandler.instance == null) {
			synchronized (BluetoothHandler.class) {
				if (BluetoothHandler.instance == null) {
					BluetoothHandler.instance = new BluetoothHandler();
					if(PosDeviceInit.deviceType == 3)
					{
						int status = BluetoothConstants.status;
						BluetoothConstants constants = ((BluetoothConstants.Holder) null).instance;
					}
				}
			}
		}
		return BluetoothHandler.instance;
	}	
	
	/**
	 * Get Printer class object.
	 * 
	 * @return Printer class object
	 */
	
	public ThermalPrinter getPrinter()
	{
		// As in getBaseSysDevice, the printer's static handle is refreshed on each call, before
		// the instance check.
		ThermalPrinter.jni = jni;
		if (ThermalPrinter.instance == null) {
			synchronized (ThermalPrinter.class) {
				if (ThermalPrinter.instance == null) {
					ThermalPrinter.instance = new ThermalPrinter();
				}
			}
		}
		return ThermalPrinter.instance;
	}
	
	public ExternalCardManager getExternalCardManager()
	{
		if (ExternalCardManager.instance == null) {
			synchronized (ExternalCardManager.class) {
				if (ExternalCardManager.instance == null) {
					ExternalCardManager.instance = new ExternalCardManager();
				}
			}
		}
		return ExternalCardManager.instance;
	}
	
	public Registry getUart()
	{
		if (Registry.instance == null) {
			synchronized (Registry.class) {
				if (Registry.instance == null) {
					Registry.instance = new Registry();
				}
			}
		}
		return Registry.instance;
	}


		
    public PadManager getPadManager()
    {
    	if (PadManager.instance == null) {
    		synchronized (PadManager.class) {
    			if (PadManager.instance == null) {
    				PadManager.instance = new PadManager();
    			}
    		}
    	}
    	return PadManager.instance;
    }
    
	/**
	 * Get FingerprintManager class object.
	 * 
	 * @return FingerprintManager class object
	 */
	
	public FingerprintManager getFingerprintManager() 
	{
		// Runs on every call, before the instance check, so SDK initialisation is repeated even
		// when the manager already exists.
		FingerprintSdk.init();
		
		if (FingerprintManager.instance == null) {
			synchronized (FingerprintManager.class) {
				if (FingerprintManager.instance == null) {
					FingerprintManager.instance = new FingerprintManager();
				}
			}
		}
		return FingerprintManager.instance;
	}
	
	/**
	 * Get UsbHandler class object.
	 * 
	 * @return UsbHandler class object
	 */
	public UsbHandler getUsbHandler() {
		// Unlike the other getters, creation and caching are left to UsbHandler itself.
		return UsbHandler.getInstance();
	}
	
	public void setJni(SmartPosJni jni) {
		// jni is static, so this write changes the handle used by every getter of this class, not
		// just this instance.
		this.jni = jni;
	}
}
