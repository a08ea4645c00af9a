/*
 * Holds one object in jsonConfig whose type depends on how the instance was made: zza builds and
 * wraps a zzda, the zas constructor wraps a zas, and getInstance lazily makes an instance holding
 * null. The three zaa overrides from zabn cast jsonConfig to zas, so they work only on instances
 * built from a zas; on others they throw ClassCastException or NullPointerException. Each zaa
 * holds that zas's zam lock for its whole body and releases it in finally.
 */
package de.lordetor.common;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zabn;
import com.google.android.gms.common.api.internal.zas;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.contextmanager.zzcz;
import com.google.android.gms.internal.contextmanager.zzda;
import com.google.android.gms.internal.contextmanager.zzjv;
import com.google.android.gms.internal.contextmanager.zzlz;

public class JsonConfigHolder implements zabn
{

    public static JsonConfigHolder instance;

     public Object jsonConfig;

    public static synchronized JsonConfigHolder getInstance()
    {
        if (instance == null)
        {
            instance = new JsonConfigHolder();
        }
        return instance;
    }



    public JsonConfigHolder(zzda config)
    {
        this.jsonConfig = config;
    }

    public static JsonConfigHolder zza(int type, int[] values)
    {
        boolean hasValues = false;
        if (values != null && values.length > 0)
        {
            hasValues = true;
        }
        // A null or empty values array fails here with IllegalArgumentException before any
        // building starts.
        Preconditions.checkArgument(hasValues);
        zzlz builder = zzda.zza();
        zzcz category = zzcz.zzb(type);
        // Before each write to builder.zza, a set zzb flag triggers zzv() and is then cleared;
        // this pattern repeats before every one of the writes below.
        if (builder.zzb)
        {
            builder.zzv();
            builder.zzb = false;
        }
        zzda.zzc((zzda) builder.zza, category);
        if (builder.zzb)
        {
            builder.zzv();
            builder.zzb = false;
        }
        zzda.zzd((zzda) builder.zza);
        if (values != null)
        {
            for (int value : values)
            {
                zzjv state = zzjv.zzb(value);
                if (state == null)
                {
                    // Values that zzjv.zzb does not map are stored as zzjv.UNKNOWN instead of
                    // null.
                    state = zzjv.UNKNOWN;
                }
                if (builder.zzb)
                {
                    builder.zzv();
                    builder.zzb = false;
                }
                zzda.zze((zzda) builder.zza, state);
            }
        }
        return new JsonConfigHolder((zzda) builder.zzq());
    }

    public JsonConfigHolder(zas connection)
    {
        this.jsonConfig = connection;
    }


    @Override
    public void zaa(Bundle bundle)
    {
        ((zas) this.jsonConfig).zam.lock();
        try
        {
            ((zas) this.jsonConfig).zak = ConnectionResult.RESULT_SUCCESS;
            zas.zab((zas) this.jsonConfig);
        } finally
        {
            ((zas) this.jsonConfig).zam.unlock();
        }
    }

    @Override
    public void zaa(ConnectionResult connectionResult)
    {
        ((zas) this.jsonConfig).zam.lock();
        try
        {
            ((zas) this.jsonConfig).zak = connectionResult;
            zas.zab((zas) this.jsonConfig);
        } finally
        {
            ((zas) this.jsonConfig).zam.unlock();
        }
    }

    @Override
    public void zaa(int cause, boolean flag)
    {
        ((zas) this.jsonConfig).zam.lock();
        try
        {
            // zal flips on each call: when set it is cleared, the call goes to zab.zaa and zak and
            // zaj are nulled; when clear it is set and zad.onConnectionSuspended receives the
            // cause.
            if (((zas) this.jsonConfig).zal)
            {
                ((zas) this.jsonConfig).zal = false;
                ((zas) this.jsonConfig).zab.zaa(cause, flag);
                ((zas) this.jsonConfig).zak = null;
                ((zas) this.jsonConfig).zaj = null;
                return;
            }
            ((zas) this.jsonConfig).zal = true;
            ((zas) this.jsonConfig).zad.onConnectionSuspended(cause);
        } finally
        {
            ((zas) this.jsonConfig).zam.unlock();
        }
    }

    public JsonConfigHolder()
    {
    }
}
