package com.drariren.ausweisapp2;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAusweisApp2SdkCallback extends IInterface
{
  /** Default implementation for IAusweisApp2SdkCallback. */
  public static class Default implements com.drariren.ausweisapp2.IAusweisApp2SdkCallback
  {
    @Override public void sessionIdGenerated(java.lang.String pSessionId, boolean pIsSecureSessionId) throws RemoteException
    {
    }
    @Override public void receive(java.lang.String pJson) throws RemoteException
    {
    }
    @Override public void sdkDisconnected() throws RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.drariren.ausweisapp2.IAusweisApp2SdkCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.drariren.ausweisapp2.IAusweisApp2SdkCallback interface,
     * generating a proxy if needed.
     */
    public static com.drariren.ausweisapp2.IAusweisApp2SdkCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.drariren.ausweisapp2.IAusweisApp2SdkCallback))) {
        return ((com.drariren.ausweisapp2.IAusweisApp2SdkCallback)iin);
      }
      return new com.drariren.ausweisapp2.IAusweisApp2SdkCallback.Stub.Proxy(obj);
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
        case TRANSACTION_sessionIdGenerated:
        {
          java.lang.String pSessionId;
          pSessionId = data.readString();
          boolean pIsSecureSessionId;
          pIsSecureSessionId = (0!=data.readInt());
          this.sessionIdGenerated(pSessionId, pIsSecureSessionId);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_receive:
        {
          java.lang.String pJson;
          pJson = data.readString();
          this.receive(pJson);
          reply.writeNoException();
          break;
        }
        case TRANSACTION_sdkDisconnected:
        {
          this.sdkDisconnected();
          reply.writeNoException();
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements com.drariren.ausweisapp2.IAusweisApp2SdkCallback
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
      @Override public void sessionIdGenerated(java.lang.String pSessionId, boolean pIsSecureSessionId) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pSessionId);
          _data.writeInt(((pIsSecureSessionId)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_sessionIdGenerated, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void receive(java.lang.String pJson) throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(pJson);
          mRemote.transact(Stub.TRANSACTION_receive, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sdkDisconnected() throws RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_sdkDisconnected, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_sessionIdGenerated = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_receive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sdkDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public static final java.lang.String DESCRIPTOR = "com.drariren.ausweisapp2.IAusweisApp2SdkCallback";
  public void sessionIdGenerated(java.lang.String pSessionId, boolean pIsSecureSessionId) throws RemoteException;
  public void receive(java.lang.String pJson) throws RemoteException;
  public void sdkDisconnected() throws RemoteException;
}
