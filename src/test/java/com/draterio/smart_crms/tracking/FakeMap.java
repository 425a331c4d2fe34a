/*
 * Lets map screens run in tests by wrapping a real GoogleMap around a java.lang.reflect.Proxy of
 * IGoogleMapDelegate. The constructor first puts proxy factories into CameraUpdateFactory and
 * BitmapDescriptorFactory. Camera updates then become wrapped strings such as "zoomTo[15.0]", and
 * bitmap descriptors become wrapped method names. Calls on the map reach onMap, which appends to
 * the public lists. Every proxy gets a property map in the static STATE, and fallback uses it to
 * store setter values and answer getters, so marker delegates keep their title, visibility and
 * removed flag.
 */
package com.draterio.smart_crms.tracking;

import android.graphics.Point;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A GoogleMap for tests: Google Play services, which draws maps on a phone, is not on this machine,
 * so the map's delegate is a recorder of what the app hands it (markers, polylines, camera moves).
 * Camera updates are recorded as "name(args)" and zoom/target updates are applied.
 */
final class FakeMap {
    /**
     * Kept in the order added; entry i belongs to markerDelegates entry i.
     */
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<Object> markerDelegates = new ArrayList<>();
    final List<PolylineOptions> polylines = new ArrayList<>();
    /**
     * Each update as method name plus Arrays.toString of its arguments, for example
     * "zoomTo[15.0]".
     */
    final List<String> camera = new ArrayList<>();
    /**
     * Starts at 0,0 with zoom 10; only zoomTo updates change it, and they keep the target.
     */
    CameraPosition position = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 10);
    final GoogleMap map;

    FakeMap() {
        // The factories are static, so they must be in place before the app builds camera updates
        // or icons, and each new FakeMap replaces the previous ones.
        installFactories();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMap));
    }

    /** Markers now on the map (added and not removed). */
    List<String> visibleTitles() {
        // Skips delegates flagged removed by remove or clear. A null title appears as "null"
        // because of String.valueOf.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            Map<String, Object> state = STATE.get(markerDelegates.get(i));
            if (!Boolean.TRUE.equals(state.get("removed"))) {
                titles.add(String.valueOf(state.get("Title")));
            }
        }
        return titles;
    }

    /**
     * Keyed by identity because fallback looks up STATE first. A hash-based map would call the
     * proxy's hashCode, which reaches fallback and then STATE again, recursing without end.
     */
    private static final Map<Object, Map<String, Object>> STATE = Collections.synchronizedMap(new IdentityHashMap<>());

    private static void installFactories() {
        // Every method of this camera factory proxy returns its own name and arguments as a
        // wrapped string, which onMap unwraps when the camera moves.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (name, args) -> ObjectWrapper.wrap(name + Arrays.toString(args))));
        try {
            // Looks for any one-argument static zza by reflection and passes it a proxy of its
            // parameter type; each call on that proxy returns the wrapped method name.
            for (Method m : BitmapDescriptorFactory.class.getMethods()) {
                if (m.getName().equals("zza") && m.getParameterTypes().length == 1) {
                    Class<?> type = m.getParameterTypes()[0];
                    m.invoke(null, proxy(type, (name, args) -> ObjectWrapper.wrap(name)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object onMap(String name, Object[] args) {
        switch (name) {
            case "addMarker": {
                // Seeds the new delegate's state under keys without their prefix, so getTitle
                // reads "Title" and isVisible reads "Visible".
                MarkerOptions options = (MarkerOptions) args[0];
                markers.add(options);
                Object delegate = delegate(markerType());
                Map<String, Object> state = STATE.get(delegate);
                state.put("Position", options.getPosition());
                state.put("Title", options.getTitle());
                state.put("Snippet", options.getSnippet());
                state.put("Visible", options.isVisible());
                markerDelegates.add(delegate);
                return delegate;
            }
            // Returning null does not reach GoogleMap. The proxy then asks fallback, which answers
            // a fresh empty delegate when the return type is an interface.
            case "addPolyline":
                polylines.add((PolylineOptions) args[0]);
                return null;
            case "getCameraPosition":
                return position;
            case "getMaxZoomLevel":
                return 21f;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback": {
                // args[0] is the wrapper made by the camera factory proxy, so unwrapping gives
                // back the "name[args]" string.
                String update = (String) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                camera.add(update);
                apply(update);
                return null;
            }
            // Flags every marker removed but keeps it in markers. markers.size therefore counts
            // all markers ever added, while visibleTitles drops the flagged ones.
            case "clear":
                for (Object d : markerDelegates) {
                    STATE.get(d).put("removed", true);
                }
                polylines.clear();
                return null;
            default:
                return null;
        }
    }

    /**
     * Reads addMarker's return type so that the marker delegate proxy implements it without the
     * code naming that interface.
     */
    private Class<?> markerType() {
        try {
            return IGoogleMapDelegate.class.getMethod("addMarker", MarkerOptions.class).getReturnType();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void apply(String update) {
        try {
            if (update.startsWith("zoomTo[")) {
                // Index 7 skips "zoomTo[" and the last character drops "]", so "zoomTo[15.0]"
                // gives 15.0.
                float zoom = Float.parseFloat(update.substring(7, update.length() - 1));
                position = CameraPosition.fromLatLngZoom(position.target, zoom);
            }
        } catch (NumberFormatException ignored) {
            // other updates leave the recorded position
        }
    }

    /**
     * Receives the method name and its arguments. A null answer means the call is left to
     * fallback.
     */
    interface Handler {
        Object handle(String name, Object[] args);
    }

    /** A delegate that answers through handler, and as a plain object for everything else. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        Object[] self = new Object[1];
        self[0] = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Object methods such as equals, hashCode and toString skip the handler.
            if (m.getDeclaringClass() == Object.class) {
                return fallback(p, m, args);
            }
            // Java passes null args for methods without parameters; handlers always get an array
            // instead.
            Object answer = handler.handle(m.getName(), args == null ? new Object[0] : args);
            return answer != null ? answer : fallback(p, m, args);
        });
        // Registers the state before the proxy is returned, so the first fallback call can already
        // find it.
        STATE.put(self[0], new HashMap<>());
        return (T) self[0];
    }

    private static Object delegate(Class<?> type) {
        // Answers every call through fallback alone.
        return proxy(type, (name, args) -> null);
    }

    /** Getters read what setters stored; anything else answers a harmless default. */
    private static Object fallback(Object p, Method m, Object[] args) {
        Map<String, Object> state = STATE.get(p);
        String name = m.getName();
        Class<?> r = m.getReturnType();
        // Equality is by identity.
        if (name.equals("equals")) {
            return p == args[0];
        }
        // hashCode, like any no-argument int method, answers the identity hash.
        if (name.equals("hashCode") || (r == int.class && args == null)) {
            return System.identityHashCode(p);
        }
        if (name.equals("toString")) {
            return "FakeMapDelegate";
        }
        // A one-argument boolean method whose parameter accepts this proxy is treated as an
        // equality check against another delegate.
        if (r == boolean.class && args != null && args.length == 1 && m.getParameterTypes()[0].isInstance(p)) {
            return p == args[0];
        }
        if (name.equals("remove")) {
            state.put("removed", true);
            return null;
        }
        // setX(v) stores v under "X" for a later getX or isX.
        if (name.startsWith("set") && args != null && args.length == 1) {
            state.put(name.substring(3), args[0]);
            return null;
        }
        // The id is unique per live delegate, for example "m" followed by its identity hash.
        if (name.equals("getId")) {
            return "m" + System.identityHashCode(p);
        }
        // An "is" prefix strips two characters and "get" strips three, and only keys that were
        // stored are answered here.
        if ((name.startsWith("get") || name.startsWith("is")) && state.containsKey(name.substring(name.startsWith("is") ? 2 : 3))) {
            return state.get(name.substring(name.startsWith("is") ? 2 : 3));
        }
        if (name.equals("getVisibleRegion")) {
            // Latitude ±85 and longitude -180 to 179.99 cover almost the whole world, so bounds
            // checks against the visible region include any marker.
            LatLngBounds world = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.99));
            return new VisibleRegion(world.southwest, new LatLng(-85, 179.99), new LatLng(85, -180), world.northeast, world);
        }
        if (r == IObjectWrapper.class) {
            return ObjectWrapper.wrap(new Point());
        }
        if (r == LatLng.class) {
            return new LatLng(0, 0);
        }
        // Other interface types get a fresh empty delegate, so chained calls do not meet null.
        if (r.isInterface()) {
            return delegate(r);
        }
        if (r == boolean.class) {
            return false;
        }
        if (r == float.class) {
            return 0f;
        }
        if (r == int.class) {
            return 0;
        }
        if (r == double.class) {
            return 0d;
        }
        if (r == long.class) {
            return 0L;
        }
        // Any other return type, void included, answers null.
        return null;
    }
}
