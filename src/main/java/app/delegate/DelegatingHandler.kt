package app.delegate

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import appcontext.ContextResource
import boxes.Box
import boxes.BoxType
import boxes.FormatBox
import builder.LocatedInstruction
import builder.MethodBuilder
import codes.Codes
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.base.Function
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.persistence.FileStore
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import declarations.AnnotationDescriptor
import declarations.AnnotationValueDescriptor
import declarations.ClassLiteralDescriptor
import declarations.ConstructorDescriptor
import declarations.EnumEntryDescriptor
import declarations.FunctionDescriptorImpl
import declarations.PropertyAccessor
import declarations.PropertyDescriptorImpl
import declarations.TypeAliasDescriptor
import declarations.TypeAliasReference
import declarations.ValueParameterDescriptor
import descriptors.ClassDescriptor
import descriptors.DescriptorVisitor
import descriptors.FragmentProvider
import descriptors.FunctionDescriptor
import descriptors.PackageFragments
import deserialization.ClassDataEntry
import deserialization.ClassDataSource
import deserialized.DeserializedFragment
import embedding.RendererSlot
import encoding.JsonEncoderConfig
import encoding.JsonValueEncoder
import entries.TrackEntry
import errors.ReflectionError
import events.ListenerRegistry
import graph.NeighborSource
import id.flutter.sdk.model.ProxyUsageMode
import incremental.LookupLocation
import instructions.IndexedLocation
import instructions.InstructionEntry
import instructions.InstructionView
import instructions.MethodImplementation
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.embedding.engine.renderer.RenderSurface
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.nio.ByteBuffer
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import javaload.JavaFragmentProvider
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lazyjava.LazyPackageFragment
import lookup.ScopeProvider
import measurement.AnalyticsEventListener
import measurement.ConsentSource
import measurement.ConsentType
import measurement.EventLoggingTask
import measurement.LoggingComponent
import measurement.MeasurementHost
import measurement.MeasurementService
import metadata.MetadataVersion
import modules.ModuleNode
import names.ClassIdentifier
import names.SimpleName
import org.json.JSONException
import org.json.JSONObject
import prefs.ValueUpdate
import queue.BackgroundQueue
import reflection.DeclarationContainer
import reflection.FunctionImpl
import reflection.MutablePropertyImpl0
import reflection.MutablePropertyImpl1
import reflection.MutablePropertyImpl2
import reflection.PropertyImpl0
import reflection.PropertyImpl1
import reflection.PropertyImpl2
import results.KotlinClassResult
import runtime.KotlinClassFactory
import sdk.EventCallback
import sdk.EventType
import sdk.ProxyEventTask
import settings.SessionState
import status.StatusListener
import storage.LockHandle
import support.StoreHolder
import tracks.TrackBox
import types.KotlinType
import util.ReflectUtils

/**
 * One wrapper that implements many callback interfaces; kind selects which role this instance
 * plays, and each method casts target to the type that role needs, so calling a method outside its
 * role fails with ClassCastException.
 */
class DelegatingHandler(val target: Any?, val kind: Int) :
    NeighborSource<Any?>, MethodChannel.MethodCallHandler, Provider<Any?>, BinaryMessenger, DescriptorVisitor<Any?, Any?>, RenderSurface,
    ClassDataSource, OnCanceledListener, LockHandle, Function<Any?, Any?>, InstallReferrerStateListener, AnalyticsEventListener,
    OnSuccessListener<Any?>, OnFailureListener {

    /**
     * Builds the default target for a kind: 27 wraps a nested holder of kind 28, 28 gets a latch
     * that opens on the first task outcome, and any other kind gets an empty consent map.
     */
    constructor(kind: Int) : this(
        when (kind) {
            27 -> ObjectHolder(28)
            28 -> CountDownLatch(1)
            else -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        },
        kind,
    )

    constructor(component: LoggingComponent) : this(Objects.requireNonNull(component), 24)

    constructor(host: MeasurementHost) : this(Objects.requireNonNull(host), 26)

    /**
     * The map is copied into a fresh EnumMap, so later changes to the argument do not reach this
     * instance; its keys must be ConsentType and its values ConsentSource.
     */
    constructor(map: EnumMap<*, *>) : this(
        EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply {
            putAll(map as Map<ConsentType, ConsentSource>)
        },
        23,
    )

    constructor(container: DeclarationContainer) : this(container, 13)

    /**
     * The target becomes the cached settings file inside the store's root directory; the file need
     * not exist yet.
     */
    constructor(store: FileStore) : this(File(store.rootDir as File, "com.crashlytics.settings.json"), 2)

    override fun createPropertyVisitor(
        descriptor: PropertyDescriptorImpl,
        data: Any?,
    ): Any? {
        // Each receiver adds one to the property's arity.
        val flags = (if (descriptor.dispatchReceiver != null) 1 else 0) + (if (descriptor.extensionReceiver != null) 1 else 0)
        // Mutable and read-only properties use separate classes, picked by the receiver count: for
        // example, a var with both a dispatch and an extension receiver becomes
        // MutablePropertyImpl2.
        return if (descriptor.isVar) {
            when (flags) {
                0 -> MutablePropertyImpl0(target as DeclarationContainer, descriptor)
                1 -> MutablePropertyImpl1(target as DeclarationContainer, descriptor)
                2 -> MutablePropertyImpl2(target as DeclarationContainer, descriptor)
                else -> throw ReflectionError("Unsupported property: $descriptor", 1)
            }
        } else {
            when (flags) {
                0 -> PropertyImpl0(target as DeclarationContainer, descriptor)
                1 -> PropertyImpl1(target as DeclarationContainer, descriptor)
                2 -> PropertyImpl2(target as DeclarationContainer, descriptor)
                else -> throw ReflectionError("Unsupported property: $descriptor", 1)
            }
        }
    }

    /**
     * Failure, cancellation and success all open the latch, so a waiting thread wakes on any
     * outcome; the latch starts at one, so later calls have no further effect.
     */
    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun visitDefault(module: ModuleNode, data: Any?): Any? = null

    override fun onEvent(
        appId: String,
        name: String,
        params: Bundle,
    ) {
        // An event without an app id is logged as an error and dropped instead of being queued; if
        // the service is absent it is dropped silently.
        if (TextUtils.isEmpty(appId)) {
            val service = (target as MeasurementHost).service
            if (service != null) {
                val monitor = service.monitor
                MeasurementService.checkInitialized(monitor)
                monitor.error.logOne(name, "AppId not known when logging event")
            }
            return
        }

        (target as MeasurementHost).worker().post(EventLoggingTask(this, appId, name, params))
    }

    override fun visitFunction(
        function: FunctionDescriptorImpl,
        data: Any?,
    ): Any? = visitTypeParameter(function, data)

    override fun send(
        channel: String,
        message: ByteBuffer?,
        callback: BinaryMessenger.BinaryReply?,
    ) = (target as DartMessenger).send(channel, message, callback)

    override fun getSupertypesOf(data: Any?): Iterable<Any?> {
        val descriptor = data as ClassDescriptor
        val provider = target as ScopeProvider

        // Only supertypes whose classifier resolves to a class with a scope are kept; type
        // parameters and supertypes without a scope are skipped, so the result can be shorter than
        // the supertype list.
        val supertypes = descriptor.typeConstructor().supertypes()
        val scopes = ArrayList<Any?>()

        for (type in supertypes) {
            val classifier = type.typeConstructor().declarationDescriptor()
            val original = classifier?.original()
            val classDescriptor = original as? ClassDescriptor
            val scope = if (classDescriptor != null) provider.scopeFor(classDescriptor) else null

            if (scope != null) {
                scopes.add(scope)
            }
        }
        return scopes
    }

    override fun visitValueParameter(parameter: ValueParameterDescriptor, data: Any?): Any? = null

    override fun setMessageHandler(
        channel: String,
        handler: BinaryMessenger.BinaryMessageHandler?,
        taskQueue: BinaryMessenger.TaskQueue?,
    ) {
        (this.target as DartMessenger).setMessageHandler(channel, handler, taskQueue)
    }

    override fun visitConstructor(constructor: ConstructorDescriptor, data: Any?): Any? = null

    override fun send(
        channel: String,
        message: ByteBuffer?,
    ) = (this.target as DartMessenger).send(channel, message, null)

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        (this.target as StatusListener).onStatus(responseCode)
    }

    override fun visitClassLiteral(
        literal: ClassLiteralDescriptor,
        data: Any?,
    ): Any? = null

    override fun get(): Any? {
        // For kind 19 the stored instance is returned unchanged; for any other kind the target
        // must itself be a handler whose target is a Context, which is then wrapped.
        if (this.kind != 19) return ContextResource((target as DelegatingHandler).target as Context)
        return target
    }

    override fun visitAnnotation(annotation: AnnotationDescriptor, data: Any?): Any? = visitTypeParameter(annotation, data)

    override fun visitProperty(
        accessor: PropertyAccessor,
        data: Any?,
    ): Any? = visitTypeParameter(accessor, data)

    override fun visitTypeParameter(
        function: FunctionDescriptor,
        data: Any?,
    ): Any? = FunctionImpl(target as DeclarationContainer, function)

    override fun visitTypeAliasRef(reference: TypeAliasReference, data: Any?): Any? = null

    override fun onInstallReferrerServiceDisconnected() {
        (target as StatusListener).onComplete()
    }

    override fun visitEnumEntry(
        entry: EnumEntryDescriptor,
        data: Any?,
    ): Any? = null

    override fun visitAnnotationValue(
        value: AnnotationValueDescriptor,
        data: Any?,
    ): Any? = null

    override fun visitTypeAlias(
        alias: TypeAliasDescriptor,
        data: Any?,
    ): Any? = null

    override fun lock() {
        (target as ReentrantLock).lock()
    }

    override fun unlock() {
        (target as ReentrantLock).unlock()
    }

    fun encode(value: Any?): String {
        val writer = StringWriter()
        // Close and flush must come after add so that the buffered JSON reaches the writer before
        // it is read.
        try {
            val config = target as JsonEncoderConfig
            val encoder = JsonValueEncoder(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues,
            )
            encoder.add(value)
            encoder.close()
            encoder.jsonWriter.flush()
        } catch (e: IOException) {
            // Ignored: the output goes to an in-memory writer.
        }
        return writer.toString()
    }

    fun findKotlinClass(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): KotlinClassResult? {
        // Nested class names are joined with '$' to match the JVM binary name, for example
        // Outer.Inner becomes Outer$Inner.
        val relativeName = classId.relativeName().asString().replace('.', '$')
        // A class in the root package has no package prefix.
        val className = if (!classId.packageName().isRoot()) "${classId.packageName()}.$relativeName" else relativeName
        val klass = ReflectUtils.tryLoadClass(target as ClassLoader, className)
        if (klass != null) {
            val kotlinClass = KotlinClassFactory.create(klass)
            if (kotlinClass != null) {
                return KotlinClassResult(kotlinClass, 19)
            }
        }
        return null
    }

    // Returns the child whose box is of the FORMATS type, or the first child if there is none.
    fun findFormatsChild(): ObjectHolder {
        val wanted = BoxType.FORMATS
        val children = target as Array<ObjectHolder>
        var found: ObjectHolder? = null
        for (child in children) {
            if ((child.target as Box).type() == wanted) {
                found = child
                break
            }
        }
        // Throws if there are no children, because the fallback reads index 0.
        return found ?: children[0]
    }

    fun addListener(type: EventType, callback: EventCallback) {
        val registry = (target as SessionState).listenerRegistry as ListenerRegistry
        // Once the registry is closed, new listeners are ignored without taking the lock.
        if ((registry.closed as AtomicBoolean).get()) {
            return
        }
        synchronized(registry) {
            // Only event types that already have a list in the registry can take a callback; for
            // other types the callback is dropped.
            val callbacks = (registry.listeners as LinkedHashMap<*, *>)[type] as MutableList<EventCallback>?
            callbacks?.add(callback)
        }
    }

    suspend fun updateStoredValue(value: Int) {
        try {
            val store = StoreHolder.dataStore!!
            store.updateData(ValueUpdate(value, null))
        } catch (e: Exception) {
            // Failures to store the value are ignored.
        }
    }

    fun notifyProxy(value: Int) {
        val state = target as SessionState
        val mode = state.proxyUsageMode as ProxyUsageMode?
        if (mode == ProxyUsageMode.FULL || mode == ProxyUsageMode.WEBSOCKET) {
            val proxy = state.proxyHandler as DelegatingHandler?
            if (proxy != null) {
                (state.scope as CoroutineScope).launch(block = ProxyEventTask(proxy, value, null))
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): Settings {
        val version = json.getInt("settings_version")
        val parser: SettingsJsonTransform
        // Only settings version 3 has its own parser; any other version logs an error and falls
        // back to the default parser.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                    ". Using default settings values.",
                null,
            )
            parser = BackgroundQueue(3)
        } else {
            parser = StoreHolder(4)
        }
        return parser.buildFromJson(target as CurrentTimeProvider, json)
    }

    fun readCachedSettings(): JSONObject? {
        // The result of this logging check is not used.
        Log.isLoggable("FirebaseCrashlytics", 3)
        var stream: FileInputStream? = null
        try {
            val file = target as File
            if (!file.exists()) {
                Log.isLoggable("FirebaseCrashlytics", 2)
                return null
            }
            stream = FileInputStream(file)
            // A file that holds invalid JSON is reported through the catch below and read as null,
            // the same as a missing file.
            return JSONObject(CommonUtils.streamToString(stream))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every path, including the early return, and accepts a stream that was never
            // opened.
            CommonUtils.closeOrLog(stream, "Error while closing settings cache file.")
        }
    }

    fun findClassDescriptor(javaClass: RuntimeJavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName()
        val klass = javaClass.klass
        val declaringClass = klass.declaringClass
        // A nested class is resolved through its outer class's descriptor, recursing until a
        // top-level class is reached, which is looked up in the first package fragment for its
        // parent package.
        val outer = if (declaringClass != null) RuntimeJavaClass(declaringClass) else null
        if (outer != null) {
            val outerDescriptor = findClassDescriptor(outer)
            val scope = outerDescriptor?.innerClassesScope()
            val classifier = scope?.getClassifier(SimpleName.identifier(klass.simpleName), LookupLocation.FROM_JAVA_LOADER)
            if (classifier is ClassDescriptor) {
                return classifier
            }
        } else {
            val parent = fqName.parent()
            val fragment = listOfNotNull((target as JavaFragmentProvider).packageFragments(parent))
                .firstOrNull() as LazyPackageFragment?
            if (fragment != null) {
                val resolver = fragment.context.resolver
                return resolver.resolveClass(SimpleName.identifier(klass.simpleName), javaClass)
            }
        }
        return null
    }

    fun log(level: Int, message: String, args: List<Any?>, internal: Boolean, local: Boolean) {
        val service = (target as LoggingComponent).host as MeasurementService
        val monitor = service.monitor
        MeasurementService.checkInitialized(monitor)
        // The level is shifted down by one: level 1 is verbose, 2 is error, 4 is info, 5 is
        // warning, and every other level is debug.
        val channel = when (level - 1) {
            0 -> monitor.verbose
            1 -> if (internal) monitor.errorInternal else if (!local) monitor.errorExternal else monitor.error
            3 -> monitor.info
            4 -> if (internal) monitor.warningInternal else if (!local) monitor.warningExternal else monitor.warning
            else -> monitor.debug
        }
        // Only one to three arguments are passed to the channel; with none or more than three the
        // message is logged without arguments.
        when (args.size) {
            1 -> channel.logOne(args[0], message)
            2 -> channel.logTwo(message, args[0], args[1])
            3 -> channel.logThree(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    // Maps a consent priority to the source that set it.
    fun setSourceFromPriority(type: ConsentType, priority: Int) {
        var source = ConsentSource.UNSET
        // A priority not listed here leaves the source UNSET; both -20 and 0 map to API.
        when (priority) {
            -30 -> source = ConsentSource.TCF
            -20 -> source = ConsentSource.API
            -10 -> source = ConsentSource.MANIFEST
            0 -> source = ConsentSource.API
            30 -> source = ConsentSource.INITIALIZATION
        }
        (target as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    fun setSource(type: ConsentType, source: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    override fun apply(value: Any?): Any? {
        when (kind) {
            10 -> {
                val entry = value as InstructionEntry
                // Throws if the implementation was changed after this mapping was created, so
                // stale views are not returned.
                if ((target as MethodImplementation).modified) {
                    throw IllegalStateException("This iterator was invalidated by a change to this MutableMethodImplementation.")
                }
                return InstructionView(entry.instruction, entry)
            }
            else -> {
                val located = value as IndexedLocation
                val index = located.index
                val location = located.location
                return LocatedInstruction(target as MethodBuilder, index, location)
            }
        }
    }

    override fun makeBackgroundTaskQueue(options: BinaryMessenger.TaskQueueOptions): BackgroundQueue = (target as DartMessenger).makeBackgroundTaskQueue(options)

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // "check" is the only method handled; every other method is answered as not implemented.
        if ("check" == call.method) {
            val manager = (target as ObjectHolder).target as ConnectivityManager
            val types = ObjectHolder.capabilitiesToTypes(manager.getNetworkCapabilities(manager.activeNetwork))
            result.success(types)
            return
        }
        result.notImplemented()
    }

    override fun resume() {
        // Nothing to do on resume.
    }

    override fun attachToRenderer(renderer: FlutterRenderer) {
        (target as RendererSlot).renderer = renderer
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        (target as DartMessenger).setMessageHandler(channel, handler, null)
    }

    override fun findClassData(classId: ClassIdentifier): ClassDataEntry? {
        val packageName = classId.packageName()
        // The first deserialized fragment that knows the class wins; fragments of any other kind
        // are skipped.
        for (fragment in PackageFragments.collect(target as FragmentProvider, packageName)) {
            if (fragment is DeserializedFragment) {
                val data = fragment.classDataSource.findClassData(classId)
                if (data != null) {
                    return data
                }
            }
        }
        return null
    }

    override fun detachFromRenderer() {
        (target as RendererSlot).renderer = null
    }

    override fun toString(): String {
        if (this.kind == 23) {
            // Consent string: a version prefix followed by one code per consent type.
            val first = "1"
            val last = ConsentType.values()
            val builder = StringBuilder(first)

            for (key in last) {
                val value = (target as EnumMap<ConsentType, ConsentSource>)[key] ?: ConsentSource.UNSET
                builder.append(value.code)
            }

            return builder.toString()
        }

        if (kind == 0) {
            val builder = StringBuilder()
            val classDescriptor = (findFormatsChild().target as Box).findChild(FormatBox::class.java) as FormatBox?

            if (classDescriptor != null) {
                var entry: Int = -1
                val entryEntity = classDescriptor.header

                // A header whose code is not found leaves the index at -1, so no track is looked
                // up and "null" is appended.
                if (entryEntity != null) entry = Codes.indexOf(4, entryEntity.info.code)
                var entryClassDescriptor: TrackBox? = null
                if (entry >= 0) {
                    entryClassDescriptor = classDescriptor.findChild(TrackBox::class.java) as TrackBox?
                }
                var entryDescriptor: TrackEntry? = null
                if (entryClassDescriptor != null) {
                    // An index past the end of the entries gives null instead of throwing.
                    entryDescriptor = entryClassDescriptor.entries.getOrNull(entry) as TrackEntry?
                }
                builder.append(entryDescriptor)
            }

            val partSA = (target as Array<ObjectHolder>)
            val length = partSA.size
            builder.append(", childes=$length")

            for (i in 0..<length) {
                val partSB = partSA[i]
                builder.append("""${'\n'}    [${i + 1}]  ${partSB}""")
            }

            return builder.toString()
        }
        return "" + super.toString()
    }

    companion object {
        @JvmStatic
        fun create(instance: Any?): DelegatingHandler {
            // Fails fast, so that get() for kind 19 never returns null.
            if (instance == null) {
                throw NullPointerException("instance cannot be null")
            }
            return DelegatingHandler(instance, 19)
        }
    }
}
