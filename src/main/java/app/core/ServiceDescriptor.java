package app.core;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import io.grpc.MethodDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An object that describes the structure of a service.
 */
public final class ServiceDescriptor {

  /** The service's name. */
  public final String name;
  /** The immutable list of methods belonging to this service. */
  public final Collection<MethodDescriptor> methods;
  /** The schema that this is based on, {@code null} otherwise. */
  public final Object schemaDescriptor;

  /**
   * A null collection fails with "methods" before any builder state is used.
   */
  public ServiceDescriptor(String name, Collection<MethodDescriptor> methods) {
    this(newBuilder(name).addAllMethods(Preconditions.checkNotNull(methods, "methods")));
  }

  public ServiceDescriptor(Builder b) {
    this.name = b.name;
    // Throws if any method is null, belongs to another service, or repeats a full method name.
    checkMethods(this.name, b.methods);
    // The builder's list is copied, so methods added to the builder later do not change this
    // descriptor.
    this.methods = Collections.unmodifiableList(new ArrayList<MethodDescriptor>(b.methods));
    this.schemaDescriptor = b.schemaDescriptor;
  }

  /** A builder for {@link ServiceDescriptor} instances. */
  public static final class Builder {

    public String name;
    public List<MethodDescriptor> methods =
        new ArrayList<MethodDescriptor>();
    public Object schemaDescriptor;

    public Builder(String name) {
      setName(name);
    }

    /** Add a method to the service's set of methods. */
    public Builder addMethod(MethodDescriptor method) {
      Preconditions.checkNotNull(method, "method");
      methods.add(method);
      return this;
    }

    /**
     * No per-element null check here; nulls are rejected only when the descriptor is built.
     */
    public final Builder addAllMethods(Collection<MethodDescriptor> newMethods) {
      methods.addAll(newMethods);
      return this;
    }

    /** Build a new instance of {@link ServiceDescriptor}. */
    public ServiceDescriptor build() {
      // Each build validates and copies afresh, so one builder can produce several descriptors.
      return new ServiceDescriptor(this);
    }

    public Builder setName(String name) {
      // A null name fails immediately, including from the Builder constructor.
      this.name = Preconditions.checkNotNull(name, "name");
      return this;
    }
  }

  /** Create a new builder for the given service name. */
  public static Builder newBuilder(String serviceName) {
    return new Builder(serviceName);
  }

  public static void checkMethods(String serviceName, Collection<MethodDescriptor> methods) {
     Set<String> names = new HashSet<String>(methods.size());
     for (MethodDescriptor method : methods) {
      Preconditions.checkNotNull(method, "method");
      String name = method.getServiceName();
      // A method whose service name is null fails here, since equals returns false for null.
      Preconditions.checkArgument(serviceName.equals(name), "service names %s != %s", name, serviceName);
      // Uniqueness is by full method name; the first duplicate found aborts construction.
      Preconditions.checkArgument(names.add(method.getFullMethodName()), "duplicate name %s", method.getFullMethodName());
    }
  }

  /** Returns an immutable collection of all methods in the service. */
  public Collection<MethodDescriptor> getMethods() {
    return methods;
  }

  /**
   * The name of the service.
   */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("name", name)
        .add("schemaDescriptor", schemaDescriptor)
        .add("methods", methods)
        .omitNullValues()
        .toString();
  }
}
