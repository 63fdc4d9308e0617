package com.drariren.ausweisapp2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAusweisApp2Sdk extends IInterface
{
  /** Default implementation for IAusweisApp2Sdk. */
  public static class Default implements com.drariren.ausweisapp2.IAusweisApp2Sdk
  {
    @Override public boolean connectSdk(com.drariren.ausweisapp2.IAusweisApp2SdkCallback callback) throws RemoteException
    {
      return false;
    }
    @Override public boolean send(java.lang.String pid, java.lang.String msg) throws RemoteException
    {
      return false;
    }
    @Override public boolean updateNfcTag(java.lang.String pid, android.nfc.Tag tag) throws RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.drariren.ausweisapp2.IAusweisApp2Sdk
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.drariren.ausweisapp2.IAusweisApp2Sdk interface,
     * generating a proxy if needed.
     */
    public static com.drariren.ausweisapp2.IAusweisApp2Sdk asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.drariren.ausweisapp2.IAusweisApp2Sdk))) {
        return ((com.drariren.ausweisapp2.IAusweisApp2Sdk)iin);
      }
      return new com.drariren.ausweisapp2.IAusweisApp2Sdk.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_connectSdk:
        {
          com.drariren.ausweisapp2.IAusweisApp2SdkCallback callback;
          callback = com.drariren.ausweisapp2.IAusweisApp2SdkCallback.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.connectSdk(callback);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_send:
        {
          java.lang.String pid;
          pid = data.readString();
          java.lang.String msg;
          msg = data.readString();
          boolean _result = this.send(pid, msg);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        case TRANSACTION_updateNfcTag:
        {
          java.lang.String pid;
          pid = data.readString();
          android.nfc.Tag tag;
          tag = com.drariren.ausweisapp2.IAusweisApp2Sdk._Parcel.readTypedObject(data, android.nfc.Tag.CREATOR);
          boolean _result = this.updateNfcTag(pid, tag);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.drariren.ausweisapp2.IAusweisApp2Sdk
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public boolean connectSdk(com.drariren.ausweisapp2.IAusweisApp2SdkCallback callback) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(callback);
          mRemote.transact(Stub.TRANSACTION_connectSdk, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean send(java.lang.String pid, java.lang.String msg) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pid);
          _data.writeString(msg);
          mRemote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean updateNfcTag(java.lang.String pid, android.nfc.Tag tag) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pid);
          com.drariren.ausweisapp2.IAusweisApp2Sdk._Parcel.writeTypedObject(_data, tag, 0);
          mRemote.transact(Stub.TRANSACTION_updateNfcTag, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    static final int TRANSACTION_connectSdk = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_send = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_updateNfcTag = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public static final java.lang.String DESCRIPTOR = "com.drariren.ausweisapp2.IAusweisApp2Sdk";
  public boolean connectSdk(com.drariren.ausweisapp2.IAusweisApp2SdkCallback callback) throws RemoteException;
  public boolean send(java.lang.String pid, java.lang.String msg) throws RemoteException;
  public boolean updateNfcTag(java.lang.String pid, android.nfc.Tag tag) throws RemoteException;
  static class _Parcel {
    static private <T> T readTypedObject(
        android.os.Parcel parcel,
        android.os.Parcelable.Creator<T> c) {
      if (parcel.readInt() != 0) {
          return c.createFromParcel(parcel);
      } else {
          return null;
      }
    }
    static private <T extends android.os.Parcelable> void writeTypedObject(
        android.os.Parcel parcel, T value, int parcelableFlags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, parcelableFlags);
      } else {
        parcel.writeInt(0);
      }
    }
  }
}
