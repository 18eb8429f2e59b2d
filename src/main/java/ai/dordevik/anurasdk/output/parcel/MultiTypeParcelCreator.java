package ai.dordevik.anurasdk.output.parcel;

import ai.dordevik.anurasdk.output.bodyhandler.ParcelableBodyHandler;
import ai.dordevik.anurasdk.output.bodyhandler.ParcelableBodyHandlerProxy;
import ai.dordevik.anurasdk.output.codec2.ParcelReader;
import ai.dordevik.anurasdk.output.constants.ParcelConstants;
import ai.dordevik.anurasdk.output.stats.StatisticData;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import anet.channel.request.BodyEntry;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.entity.BodyHandlerEntry;

import com.velsaren.monitor.feature.bloodpressure.bottomsheet.view.HorizontalPicker;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.internal.mlkit_vision_face.zzd;
import com.google.android.gms.internal.mlkit_vision_face.zzf;
import com.google.android.gms.internal.mlkit_vision_face.zzh;
import com.google.android.gms.internal.mlkit_vision_face.zzn;
import com.google.android.gms.internal.mlkit_vision_face.zzoq;
import com.google.android.gms.internal.mlkit_vision_face.zzos;
import com.google.android.gms.internal.mlkit_vision_face.zzou;
import com.google.android.gms.internal.mlkit_vision_face.zzow;
import com.google.android.gms.internal.mlkit_vision_face.zzp;
import com.google.android.gms.internal.mlkit_vision_face.zzpc;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;

import java.util.ArrayList;
import java.util.HashMap;

public final class MultiTypeParcelCreator implements Parcelable.Creator {
    public final int type_;

    public MultiTypeParcelCreator(int type_) {
        this.type_ = type_;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end;
        GoogleSignInAccount gsa;
        switch (type_) {
            case 0:
                end = ParcelReader.validateObjectHeader(parcel);
                int i = 0;
                PointF[] f = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            f = (PointF[]) ParcelReader.createTypedArray(parcel, header, PointF.CREATOR);
                            break;
                        case 3:
                            i = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzd(f, i);
            case 1:
                end = ParcelReader.validateObjectHeader(parcel);
                int i2 = 0;
                int i3 = 0;
                float f2 = 0.0f;
                float f3 = 0.0f;
                float f4 = 0.0f;
                float f5 = 0.0f;
                float f6 = Float.MAX_VALUE;
                float f7 = Float.MAX_VALUE;
                float f8 = Float.MAX_VALUE;
                zzn[] zznArr = null;
                float f9 = 0.0f;
                float f10 = 0.0f;
                float f11 = 0.0f;
                zzd[] zzdArr = null;
                float f12 = -1.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            i2 = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            i3 = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            f2 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 4:
                            f3 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 5:
                            f4 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 6:
                            f5 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 7:
                            f6 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 8:
                            f7 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 9:
                            zznArr = (zzn[]) ParcelReader.createTypedArray(parcel, header, zzn.CREATOR);
                            break;
                        case 10:
                            f9 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 11:
                            f10 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 12:
                            f11 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 13:
                            zzdArr = (zzd[]) ParcelReader.createTypedArray(parcel, header, zzd.CREATOR);
                            break;
                        case 14:
                            f8 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 15:
                            f12 = ParcelReader.readFloat(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzf(i2, i3, f2, f3, f4, f5, f6, f7, f8, zznArr, f9, f10, f11, zzdArr, f12);
            case 2:
                end = ParcelReader.validateObjectHeader(parcel);
                boolean z = false;
                boolean z2 = false;
                int i4 = 0;
                int i5 = 0;
                int i31 = 0;
                float f13 = -1.0f;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0002':
                            i4 = ParcelReader.readInt(parcel, header);
                            break;
                        case '\u0003':
                            i5 = ParcelReader.readInt(parcel, header);
                            break;
                        case '\u0004':
                            i31 = ParcelReader.readInt(parcel, header);
                            break;
                        case '\u0005':
                            z = ParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u0006':
                            z2 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u0007':
                            f13 = ParcelReader.readFloat(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                zzh zzh = new zzh();
                zzh.a = i4;
                zzh.b = i5;
                zzh.c = i31;
                zzh.d = z;
                zzh.e = z2;
                zzh.f = f13;
                return zzh;
            case 3:
                end = ParcelReader.validateObjectHeader(parcel);
                int i6 = 0;
                float f25 = 0.0f;
                float f14 = 0.0f;

                int i7 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    i7 = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                f14 = ParcelReader.readFloat(parcel, header);
                            }
                        } else {
                            f25 = ParcelReader.readFloat(parcel, header);
                        }
                    } else {
                        i6 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzn(f25, f14, i6, i7);
            case 4:
                end = ParcelReader.validateObjectHeader(parcel);
                int i8 = 0;
                int i9 = 0;
                int i10 = 0;

                int i11 = 0;
                long j = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    if (c != 5) {
                                        ParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        j = ParcelReader.readLong(parcel, header);
                                    }
                                } else {
                                    i11 = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                i10 = ParcelReader.readInt(parcel, header);
                            }
                        } else {
                            i9 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        i8 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzoq(i8, i9, i10, i11, j);
            case 5:
                end = ParcelReader.validateObjectHeader(parcel);
                ArrayList pointList = null;
                int i12 = 0;


                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            pointList = ParcelReader.createTypedList(parcel, header, PointF.CREATOR);
                        }
                    } else {
                        i12 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzos(pointList, i12);
            case 6:
                end = ParcelReader.validateObjectHeader(parcel);
                int i13 = 0;
                int i14 = 0;
                int i15 = 0;
                int i16 = 0;

                boolean z3 = false;
                float f15 = 0.0f;

                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            i13 = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            i14 = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            i15 = ParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            i16 = ParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            z3 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 6:
                            f15 = ParcelReader.readFloat(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzou(i13, i14, i15, i16, z3, f15);
            case 7:
                end = ParcelReader.validateObjectHeader(parcel);
                int i17 = 0;
                Rect rect = null;
                float f16 = 0.0f;
                float f17 = 0.0f;
                float f18 = 0.0f;
                float f19 = 0.0f;
                float f20 = 0.0f;
                float f21 = 0.0f;
                float f22 = 0.0f;
                ArrayList arrayList2 = null;
                ArrayList arrayList = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            i17 = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            rect = (Rect) ParcelReader.createParcelable(parcel, header, android.graphics.Rect.CREATOR);
                            break;
                        case 3:
                            f16 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 4:
                            f17 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 5:
                            f18 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 6:
                            f19 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 7:
                            f20 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 8:
                            f21 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 9:
                            f22 = ParcelReader.readFloat(parcel, header);
                            break;
                        case 10:
                            arrayList2 = ParcelReader.createTypedList(parcel, header, zzpc.CREATOR);
                            break;
                        case 11:
                            arrayList = ParcelReader.createTypedList(parcel, header, zzos.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzow(i17, rect, f16, f17, f18, f19, f20, f21, f22, arrayList2, arrayList);
            case 8:
                end = ParcelReader.validateObjectHeader(parcel);
                int i18 = 0;
                PointF f23 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            f23 = (PointF) ParcelReader.createParcelable(parcel, header, PointF.CREATOR);
                        }
                    } else {
                        i18 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzpc(i18, f23);
            case 9:
                end = ParcelReader.validateObjectHeader(parcel);
                int i19 = 0;
                int i20 = 0;
                int i21 = 0;
                long j2 = 0L;
                int i22 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                if (c != 5) {
                                    if (c != 6) {
                                        ParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        i21 = ParcelReader.readInt(parcel, header);
                                    }
                                } else {
                                    j2 = ParcelReader.readLong(parcel, header);
                                }
                            } else {
                                i20 = ParcelReader.readInt(parcel, header);
                            }
                        } else {
                            i19 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        i22 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                zzp zzp = new zzp();
                zzp.a = i22;
                zzp.b = i19;
                zzp.c = i20;
                zzp.d = j2;
                zzp.e = i21;
                return zzp;
            case 10:
                end = ParcelReader.validateObjectHeader(parcel);
                Intent intent = null;
                int i32 = 0;
                int i23 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                intent = (Intent) ParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                            }
                        } else {
                            i23 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        i32 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zaa(i32, i23, intent);
            case 11:
                end = ParcelReader.validateObjectHeader(parcel);
                String str;
                ArrayList<String> stringList = null;
                str = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            str = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        int p = ParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (p == 0) {
                            stringList = null;
                        } else {
                            stringList = parcel.createStringArrayList();

                            parcel.setDataPosition(dataPosition + p);
                        }
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zag(str, stringList);
            case 12:
                end = ParcelReader.validateObjectHeader(parcel);
                zat k = null;
                int i24 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            k = (zat) ParcelReader.createParcelable(parcel, header, zat.CREATOR);
                        }
                    } else {
                        i24 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zai(i24, k);
            case 13:
                end = ParcelReader.validateObjectHeader(parcel);
                zav n = null;
                ConnectionResult m = null;
                int i25 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            if (c != '\u0003') {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                n = (zav) ParcelReader.createParcelable(parcel, header, zav.CREATOR);
                            }
                        } else {
                            m = (ConnectionResult) ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                        }
                    } else {
                        i25 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zak(i25, m, n);
            case 14:
                DefaultFinishEvent finishEvent = new DefaultFinishEvent();
                finishEvent.c = new StatisticData();
                finishEvent.a = 0;
                finishEvent.b = ErrorConstant.getErrMsg(0);

                try {
                    finishEvent.a = parcel.readInt();
                    finishEvent.b = parcel.readString();
                    finishEvent.c = (StatisticData) parcel.readSerializable();
                } catch (Throwable ignored) {

                }
                return finishEvent;
            case 15:
                DefaultProgressEvent progressEvent = new DefaultProgressEvent();
                try {
                    progressEvent.a = parcel.readInt();
                    progressEvent.b_3 = parcel.readInt();
                    progressEvent.c = parcel.readInt();
                    int length = parcel.readInt();
                    if (length > 0) {
                        byte[] data = new byte[length];
                        parcel.readByteArray(data);
                        progressEvent.d = data;
                    }
                } catch (Exception ignored) {

                }
                return progressEvent;
            case 16:
                NetworkResponse response = new NetworkResponse();
                try {
                    response.a = parcel.readInt();
                    response.b = parcel.readString();

                    int length = parcel.readInt();
                    if (length > 0) {
                        response.c = new byte[length];
                        parcel.readByteArray(response.c);
                    }
                    response.d = parcel.readHashMap(NetworkResponse.class
                            .getClassLoader());
                    try {
                        response.e = (StatisticData) parcel.readSerializable();
                    } catch (Throwable t) {
                        ALog.i("anet.NetworkResponse",
                                "[readFromParcel] source.readSerializable() error", null);
                    }
                } catch (Exception e) {

                    ALog.w("anet.NetworkResponse", "[readFromParcel]", null,
                            e, new Object[0]);
                }
                return response;
            case 17:
                ParcelableRequest request = new ParcelableRequest();
                try {
                    request.retryTime = parcel.readInt();
                    request.url = parcel.readString();
                    request.charset = parcel.readString();
                    request.allowRedirect = parcel.readInt() == 1;
                    request.method = parcel.readString();
                    if (parcel.readInt() != 0) {
                        request.headers = parcel.readHashMap(ParcelableRequest.class
                                .getClassLoader());
                    }
                    if (parcel.readInt() != 0) {
                        request.params = parcel.readHashMap(ParcelableRequest.class
                                .getClassLoader());
                    }
                    request.a = (BodyEntry) parcel.readParcelable(ParcelableRequest.class.getClassLoader());

                    request.connectTimeout = parcel.readInt();
                    request.readTimeout = parcel.readInt();
                    request.bizId = parcel.readString();
                    request.seqNo = parcel.readString();
                    if (parcel.readInt() != 0) {
                        request.extProperties = parcel.readHashMap(ParcelableRequest.class
                                .getClassLoader());
                    }
                } catch (Throwable e) {

                    ALog.w("anet.ParcelableRequest", "[readFromParcel]", null,
                            e, new Object[0]);
                }
                return request;

            case 18:
                BodyHandlerEntry bodyHandlerEntry = new BodyHandlerEntry();
                bodyHandlerEntry.a_5 = null;
                IBinder iBander = parcel.readStrongBinder();
                int constant = ParcelConstants.value;
                ParcelableBodyHandler handler = null;
                if (iBander != null) {
                    IInterface iFace = iBander.queryLocalInterface("anetwork.channel.aidl.ParcelableBodyHandler");
                    if (iFace != null && (iFace instanceof ParcelableBodyHandler)) {
                        handler = (ParcelableBodyHandler) iFace;
                    } else {
                        // remote binder: wrap it in a proxy
                        ParcelableBodyHandlerProxy proxy = new ParcelableBodyHandlerProxy();
                        handler = proxy;
                        proxy.remote = iBander;
                    }
                }
                bodyHandlerEntry.a_5 = handler;
                return bodyHandlerEntry;
            case 19:
                HorizontalPicker.SavedState savedState = new HorizontalPicker.SavedState(parcel);
                savedState.selectedItem = parcel.readInt();
                return savedState;
            case 20:
                end = ParcelReader.validateObjectHeader(parcel);
                String str2 = null;
                String str3 = null;
                String str4 = null;
                String str5 = null;
                Uri uri = null;
                String str6 = null;
                long j5 = 0L;
                String str7 = null;
                ArrayList arrayList4 = null;
                String str8 = null;
                String str9 = null;
                int i34 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            i34 = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            str2 = ParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            str3 = ParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            str4 = ParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            str5 = ParcelReader.createString(parcel, header);
                            break;
                        case 6:
                            uri = (Uri) ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            str6 = ParcelReader.createString(parcel, header);
                            break;
                        case 8:
                            j5 = ParcelReader.readLong(parcel, header);
                            break;
                        case 9:
                            str7 = ParcelReader.createString(parcel, header);
                            break;
                        case 10:
                            arrayList4 = ParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            str8 = ParcelReader.createString(parcel, header);
                            break;
                        case 12:
                            str9 = ParcelReader.createString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                gsa = new GoogleSignInAccount(i34, str2, str3, str4, str5, uri, str6, j5, str7, arrayList4, str8, str9);
                return gsa;
            case 21:
                end = ParcelReader.validateObjectHeader(parcel);
                Account account = null;
                String str10 = null;
                ArrayList arrayList5 = null;
                ArrayList arrayList6 = null;
                int i33 = 0;
                boolean z4 = false;

                String str11 = null;
                String str19 = null;
                boolean z5 = false;
                boolean z6 = false;

                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            i33 = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            arrayList5 = ParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            z5 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 5:
                            z4 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 6:
                            z6 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            str10 = ParcelReader.createString(parcel, header);
                            break;
                        case '\b':
                            str11 = ParcelReader.createString(parcel, header);
                            break;
                        case '\t':
                            arrayList6 = ParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            str19 = ParcelReader.createString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                Object obj;
                obj = GoogleSignInOptions.CREATOR;

                HashMap hashMap = new HashMap<>();
                if (arrayList6 != null) {
                    for (GoogleSignInOptionsExtensionParcelable extension : (ArrayList<GoogleSignInOptionsExtensionParcelable>) arrayList6) {
                        hashMap.put(extension.b, extension);
                    }
                }

                return new GoogleSignInOptions(i33, arrayList5, account, z5, z4, z6, str10, str11, hashMap, str19);
            case 22:
                end = ParcelReader.validateObjectHeader(parcel);
                int i35 = 0;
                int i26 = 0;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                bundle = ParcelReader.createBundle(parcel, header);
                            }
                        } else {
                            i35 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        i26 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new GoogleSignInOptionsExtensionParcelable(i26, i35, bundle);
            case 23:
                end = ParcelReader.validateObjectHeader(parcel);
                String str12 = null;
                int i36 = 0;
                int i27 = 0;
                PendingIntent intent2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    str12 = ParcelReader.createString(parcel, header);
                                }
                            } else {
                                intent2 = (PendingIntent) ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            i27 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        i36 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ConnectionResult(i36, i27, intent2, str12);
            case 24:

                end = ParcelReader.validateObjectHeader(parcel);
                String str13 = null;
                int i28 = 0;
                long j3 = -1L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                j3 = ParcelReader.readLong(parcel, header);
                            }
                        } else {
                            i28 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        str13 = ParcelReader.createString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Feature(str13, i28, j3);
            case 25:

                end = ParcelReader.validateObjectHeader(parcel);
                String str14 = null;
                IBinder binder = null;
                boolean z7 = false;
                boolean z8 = false;
                boolean z9 = false;
                boolean z10 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            str14 = ParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            z7 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 3:
                            z8 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 4:
                            binder = ParcelReader.readIBinder(parcel, header);
                            break;
                        case 5:
                            z9 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 6:
                            z10 = ParcelReader.readBoolean(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzo(str14, z7, z8, binder, z9, z10);
            case 26:

                end = ParcelReader.validateObjectHeader(parcel);
                boolean z11 = false;
                int i29 = 0;
                int i30 = 0;
                String str15 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    i30 = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                i29 = ParcelReader.readInt(parcel, header);
                            }
                        } else {
                            str15 = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        z11 = ParcelReader.readBoolean(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzq(i29, i30, z11, str15);
            case 27:
                end = ParcelReader.validateObjectHeader(parcel);
                String str16 = null;
                IBinder binder2 = null;
                boolean z12 = false;
                boolean z13 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    z13 = ParcelReader.readBoolean(parcel, header);
                                }
                            } else {
                                z12 = ParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            binder2 = ParcelReader.readIBinder(parcel, header);
                        }
                    } else {
                        str16 = ParcelReader.createString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzs(str16, binder2, z12, z13);
            case 28:
                end = ParcelReader.validateObjectHeader(parcel);
                String str17 = null;
                int i37 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != '\u0001') {
                        if (c != '\u0002') {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            str17 = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        i37 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Scope(i37, str17);
            default:
                end = ParcelReader.validateObjectHeader(parcel);

                String str18 = null;
                ConnectionResult connectionResult = null;
                PendingIntent pendingIntent = null;

                int i38 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    connectionResult = (ConnectionResult) ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                                }
                            } else {
                                pendingIntent = (PendingIntent) ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            }
                        } else {
                            str18 = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        i38 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new Status(i38, str18, pendingIntent, connectionResult);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (type_) {
            case 0:
                return new zzd[size];
            case 1:
                return new zzf[size];
            case 2:
                return new zzh[size];
            case 3:
                return new zzn[size];
            case 4:
                return new zzoq[size];
            case 5:
                return new zzos[size];
            case 6:
                return new zzou[size];
            case 7:
                return new zzow[size];
            case 8:
                return new zzpc[size];
            case 9:
                return new zzp[size];
            case 10:
                return new zaa[size];
            case 11:
                return new zag[size];
            case 12:
                return new zai[size];
            case 13:
                return new zak[size];
            case 14:
                return new DefaultFinishEvent[size];
            case 15:
                return new DefaultProgressEvent[size];
            case 16:
                return new NetworkResponse[size];

            case 17:
                return new ParcelableRequest[size];
            case 18:
                return new BodyHandlerEntry[size];
            case 19:
                return new HorizontalPicker.SavedState[size];
            case 20:
                return new GoogleSignInAccount[size];
            case 21:
                return new GoogleSignInOptions[size];
            case 22:
                return new GoogleSignInOptionsExtensionParcelable[size];
            case 23:
                return new ConnectionResult[size];
            case 24:
                return new Feature[size];
            case 25:
                return new zzo[size];
            case 26:
                return new zzq[size];
            case 27:
                return new zzs[size];
            case 28:
                return new Scope[size];
            default:
                return new Status[size];
        }
    }
}
